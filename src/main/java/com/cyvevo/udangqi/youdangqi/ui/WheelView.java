/*
 * A vertical scroller of fixed-height text rows in which the middle row is the selection. setItems
 * builds the rows with blank padding, and onMeasure makes the view exactly 2*offset+1 rows tall.
 * After each finger lift, scrollCheck waits for scrolling to stop, snaps to the nearest row and
 * reports it through select. Call setOffset before setItems, because setItems pads with the offset
 * in force at that moment.
 */
package com.cyvevo.udangqi.youdangqi.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvevo.udangqi.youdangqi.utils.DensitiyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器. offset blank rows pad each end so the first and last items can reach the middle row;
 * the reported index counts those rows, so the first item is reported as offset.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollCheck = new Runnable() {
        // Only the last sample is kept between runs, and -1 never equals a scroll position, so
        // each new check polls at least once more before snapping.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                // The view is still moving, as during a fling, so the check runs again in 50 ms.
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // With offset 1 and 120 px rows, scrollY 250 gives round(2.08) = 2: the view snaps to
            // 240 and select(3) reports items.get(3), the third real item, because index 0 is
            // padding.
            int index = Math.round((float) y / itemHeight);
            scrollTo(0, index * itemHeight);
            select(index + offset);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = DensitiyUtil.dp2px(context, 40);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<String>(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            views.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Starts at the top, where the first real item, at index offset, sits in the middle row.
        scrollTo(0, 0);
        select(offset);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void select(int index) {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Drops any pending check so only one polling chain runs per lift.
            removeCallbacks(scrollCheck);
            post(scrollCheck);
        }
        return super.onTouchEvent(ev);
    }
}
