/*
 * Binds hot-category entries from HotTypeJson into item_hotcity rows. The constructor hands the
 * list to SimpleBaseAdapter through setData, and bindView writes each type's name into the
 * bt_create_team text view.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson;

import java.util.List;

/**
 * 热门分类
 */
public class HotTypeAdapter extends SimpleBaseAdapter<HotTypeJson.Type> {

	public HotTypeAdapter(Context context, List<HotTypeJson.Type> list) {
		super(context);
		setData(list);
	}

	@Override
	protected int getViewRes() {
		return R.layout.item_hotcity;
	}

	@Override
	protected void bindView(View view, HotTypeJson.Type item) {
		((TextView) view.findViewById(R.id.bt_create_team)).setText(item.name);
	}
}
