/*
 * Collects the look of one menu button. createView turns it into a centered TextView, and getWidth
 * gives the pixel width a row uses for this button and adds into its menu width.
 */
package com.cyvevo.udangqi.youdangqi.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 侧滑菜单中的一项.
 */
public class SwipeMenuItem {
    private Context mContext;
    private String title;
    private int titleSize;
    private int titleColor;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** In px. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    TextView createView() {
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(titleColor);
        // A size of 0, the unset value, keeps the default text size.
        if (titleSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        // Each view gets a new Drawable made from the shared constant state, because one Drawable
        // object tracks the bounds and callback of only a single view.
        tv.setBackgroundDrawable(background == null ? null : background.getConstantState().newDrawable());
        return tv;
    }
}
