/*
 * Shows a list of cities, plus one text row that the constructor appends to the end. The label of
 * that row depends on whether the given list was empty. Delete icons are shown on every row except
 * that last one while SetCityActivity.isdelete is set. The flag is read only when rows are bound,
 * so the list must be redrawn after it changes.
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
import com.cyvevo.udangqi.sortlistview.SortModel;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetCityActivity;

import java.util.List;

public class NormalCityAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The extra row is added to the caller's own list, which therefore grows by one. Building a
	 * second adapter on the same list appends a second extra row.
	 */
	public NormalCityAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		SortModel sort = new SortModel();
		// The label is chosen from the size before the extra row is added, so an empty list ends
		// up as one row holding the hint text.
		if(list.size()==0){
			sort.setName("您还未添加常用城市");
			}else{
			sort.setName("点击激活删除");
			}
		list.add(sort);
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
		ImageView iv_normal_del=(ImageView) v.findViewById(R.id.iv_normal_del);
		tv.setText(list.get(position).getName());
		if(SetCityActivity.isdelete)
		{
			iv_normal_del.setVisibility(View.VISIBLE);
		}else
		{
			iv_normal_del.setVisibility(View.GONE);
		}
		// The last position is always the row added in the constructor, so its delete icon stays
		// hidden even in delete mode.
		if(position==(list.size()-1))
		{
			iv_normal_del.setVisibility(View.GONE);
		}
		return v;
	}
}
