/*
 * Lists the reminder choices of RemindActivity, each with a text and an isClick flag. bindView
 * shows the text, and shows the tick image only when the flag is set. The selection lives on the
 * items, so changing isClick and refreshing the adapter moves the tick.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.RemindActivity;

import java.util.List;

/**
 * 提醒时间列表，选中项显示对勾
 */
public class RemindListViewAdapter extends SimpleBaseAdapter<RemindActivity.Remind> {

	public RemindListViewAdapter(Context context, List<RemindActivity.Remind> list) {
		super(context);
		setData(list);
	}

	@Override
	protected int getViewRes() {
		return R.layout.item_remind;
	}

	@Override
	protected void bindView(View view, RemindActivity.Remind item) {
		((TextView) view.findViewById(R.id.tv_remind)).setText(item.str);
		// An unselected row sets the tick to GONE, so a row reused from a selected entry does not
		// keep its tick.
		view.findViewById(R.id.iv_remind).setVisibility(item.isClick ? View.VISIBLE : View.GONE);
	}
}
