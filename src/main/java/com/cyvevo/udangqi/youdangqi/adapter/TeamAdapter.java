/*
 * Fixed three-row team menu. The icons and labels are parallel arrays read by position, so both
 * must keep the same length and order. getItem returns the label and getItemId the position.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;

/**
 * 团队菜单：团队管理、团队日志、统计
 */
public class TeamAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Icon i belongs to label i of list_str.
	 */
	private int[] list_pic = { R.drawable.ico_guanli_nor,
			R.drawable.ico_rizhi_nor, R.drawable.icon_tongji_nor };
	private String[] list_str = { "团队管理", "团队日志", "统计" };

	public TeamAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from the labels, so a label added without a matching icon makes getView
		// throw for that row.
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
		// A new row is inflated on every call and convertView is ignored. With a null parent, the
		// layout parameters of item_team's root are not applied.
		convertView = inflater.inflate(R.layout.item_team, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_team_pic);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_team_name);
		iv.setImageResource(list_pic[position]);
		tv.setText(list_str[position]);
		return convertView;
	}

}
