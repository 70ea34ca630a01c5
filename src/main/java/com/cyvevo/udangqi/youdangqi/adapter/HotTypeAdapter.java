package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson;

import java.util.List;

/**
 * 热门分类
 */
public class HotTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HotTypeJson.Type> list;

	public HotTypeAdapter(Context context, List<HotTypeJson.Type> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_hotcity, null);
		TextView tv = (TextView) v.findViewById(R.id.bt_create_team);
		tv.setText(list.get(position).name);
		return v;
	}
}
