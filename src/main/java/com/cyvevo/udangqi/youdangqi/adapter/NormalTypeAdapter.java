/*
 * Shows a list of types, plus one text row that the constructor appends to the end. The label of
 * that row depends on whether the given list was empty. Delete icons appear on every row but the
 * last while TypeActivity.isdelete is set. The flag is read only when rows are bound, so the list
 * must be redrawn after changing it.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.TypeActivity;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson;

import java.util.List;

public class NormalTypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HotTypeJson.Type> list;

	/**
	 * The extra row is added to the caller's list itself, so that list grows by one on each
	 * construction.
	 */
	public NormalTypeAdapter(Context context, List<HotTypeJson.Type> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		HotTypeJson htj = new HotTypeJson();
		// Type is an inner class of HotTypeJson, so an enclosing HotTypeJson instance is needed to
		// create it.
		HotTypeJson.Type m = htj.new Type();
		// The size is tested before the extra row is added, so an empty input becomes a single row
		// holding the hint text.
		if(list.size()==0){
			m.name="您还未添加常用分类";
			}else{
				m.name="点击激活删除";
			}
		list.add(m);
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

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_hotcity, null);
		TextView tv = (TextView) v.findViewById(R.id.bt_create_team);
		ImageView iv_normal_del=(ImageView) v.findViewById(R.id.iv_normal_del);
		tv.setText(list.get(position).name);
		if(TypeActivity.isdelete)
		{
			iv_normal_del.setVisibility(View.VISIBLE);
		}else
		{
			iv_normal_del.setVisibility(View.GONE);
		}
		// The last position always holds the row added in the constructor, so its delete icon is
		// hidden whatever the flag says.
		if(position==(list.size()-1))
		{
			iv_normal_del.setVisibility(View.GONE);
		}
		
		return v;
	}
}
