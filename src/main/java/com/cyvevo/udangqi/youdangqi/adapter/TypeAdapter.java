/*
 * Shows each string of typeName as a one-line text row inflated from item_type; the Type list
 * given to the constructor is stored in listType, while row count and contents come from typeName.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.Type;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseAdapter {
	/**
	 * getCount, getItem and getView all read this list, so its size is the number of rows.
	 */
	List<String> typeName = new ArrayList<String>();
	private LayoutInflater inflater;
	private ArrayList<Type> listType;
	private Context context;
	private List<Type> type;

	public TypeAdapter(Context context, ArrayList<Type> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listType = list;
		setData();
	}

	private void setData() {
	}

	@Override
	public int getCount() {
		return typeName.size();
	}

	@Override
	public Object getItem(int position) {
		return typeName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so a convertView passed in is not reused.
		convertView = inflater.inflate(R.layout.item_type, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_str);
		tv.setText(typeName.get(position));
		return convertView;
	}

}
