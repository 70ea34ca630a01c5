/*
 * Shows media category names as plain strings in item_type rows. The constructor sets no data.
 * createViewHolder returns the tv_str TextView, and bindView reads it back from the row's tag
 * instead of looking it up again.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvevo.udangqi.R;

/**
 * 媒体类别名称列表
 */
public class MyTypeAdapter extends SimpleBaseAdapter<String> {

	public MyTypeAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected int getViewRes() {
		return R.layout.item_type;
	}

	@Override
	protected Object createViewHolder(View view) {
		return view.findViewById(R.id.tv_str);
	}

	@Override
	protected void bindView(View view, String item) {
		((TextView) view.getTag()).setText(item);
	}
}
