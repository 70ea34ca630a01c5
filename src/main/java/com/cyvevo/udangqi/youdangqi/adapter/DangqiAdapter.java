/*
 * Shows one text row per DangQi.Entertainers_id entry, using the entry's URL-encoded rname after
 * decoding it, followed by "的档期表". A new row view is inflated on every getView call, so
 * convertView is not reused.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.DangQi;

import java.net.URLDecoder;
import java.util.List;

public class DangqiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int[] list_pic = { R.drawable.ico_guanli_nor,
			R.drawable.ico_rizhi_nor, R.drawable.icon_tongji_nor };
	private List<DangQi.Entertainers_id> list_str;

	public DangqiAdapter(Context context,
			List<DangQi.Entertainers_id> list_data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list_str = list_data;
	}

	@Override
	public int getCount() {
		return list_str.size();
	}

	@Override
	public Object getItem(int position) {
		return list_str.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = inflater.inflate(R.layout.item_text, null);
		TextView txt = (TextView) convertView
				.findViewById(R.id.tv_xingcheng_name);
		DangQi.Entertainers_id tainer = list_str.get(position);
		String rname = tainer.rname;
		// The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
		// a space, so "a+b" becomes "a b".
		rname = URLDecoder.decode(rname);
		txt.setText(rname + "的档期表");
		return convertView;
	}

}
