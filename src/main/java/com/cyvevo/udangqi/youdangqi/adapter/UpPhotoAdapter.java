package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.udangqi.R;

/**
 * 设置头像对话框：0 标题，1 拍照，2 从相册选择，3 取消
 */
public class UpPhotoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] list_str = { "设置头像", "拍照", "从相册选择", "取消" };

	public UpPhotoAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_str.length;
	}

	@Override
	public Object getItem(int position) {
		return list_str[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_set_photo, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_set_photo);
		tv.setText(list_str[position]);
		return convertView;
	}

}
