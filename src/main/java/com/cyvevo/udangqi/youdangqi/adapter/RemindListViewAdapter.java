package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.RemindActivity;

import java.util.List;

/**
 * 提醒时间列表，选中项显示对勾
 */
public class RemindListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RemindActivity.Remind> list;

	public RemindListViewAdapter(Context context, List<RemindActivity.Remind> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_remind, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_remind);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_remind);
		RemindActivity.Remind remind = list.get(position);
		tv.setText(remind.str);
		iv.setVisibility(remind.isClick ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
