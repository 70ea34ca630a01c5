/*
 * Adds a swipe-to-reveal button strip to each list row. setAdapter wraps the caller's adapter so
 * that every row is a MenuLayout holding the caller's view and a strip built by the
 * SwipeMenuCreator. dispatchTouchEvent handles gestures before ListView sees them. During a
 * gesture, mTouched is the row under the down, mSwiping marks a leftward drag in progress, and
 * mBlocked swallows a gesture that only closed a row; mOpened is the single row left open. Set the
 * creator before any rows are built, because each wrapper builds its menu once, when it is made.
 */
package com.cyvevo.udangqi.youdangqi.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 左滑显示菜单的ListView. Each adapter row is wrapped with the menu the SwipeMenuCreator builds;
 * a leftward swipe slides the row open, a tap anywhere else closes it.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private MenuLayout mTouched, mOpened;
    private boolean mSwiping, mBlocked;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            public int getCount() { return adapter.getCount(); }
            public Object getItem(int position) { return adapter.getItem(position); }
            public long getItemId(int position) { return adapter.getItemId(position); }
            public boolean hasStableIds() { return adapter.hasStableIds(); }
            public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            public int getItemViewType(int position) { return adapter.getItemViewType(position); }
            public boolean isEnabled(int position) { return adapter.isEnabled(position); }
            public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
            public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
            public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Every convertView here came from this method, so the cast holds; its inner
                // content is offered to the caller's adapter for reuse.
                MenuLayout layout = (MenuLayout) convertView;
                View content = adapter.getView(position, layout == null ? null : layout.content, parent);
                // A wrapper's content is fixed, so when the caller's adapter returns a different
                // view, a new wrapper and with it a new menu are needed.
                if (layout == null || layout.content != content) {
                    layout = new MenuLayout(content);
                }
                layout.position = position;
                // A recycled row now shows another position, so it is closed and stops being the
                // open row.
                layout.slide(0);
                if (layout == mOpened) {
                    mOpened = null;
                }
                return layout;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            mTouched = row instanceof MenuLayout ? (MenuLayout) row : null;
            // When a row is open, a down on another row, on no row, or left of the open menu
            // (which fills the rightmost menuWidth pixels) only closes it. With a 1080 px row and
            // a 300 px menu, any x below 780 closes it. mBlocked then consumes the rest of the
            // gesture, so the tap clicks nothing.
            if (mOpened != null && (mTouched != mOpened || mDownX < mOpened.getWidth() - mOpened.menuWidth)) {
                mOpened.slide(0);
                mOpened = null;
                mBlocked = true;
                return true;
            }
            mBlocked = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mBlocked) {
                return true;
            }
            float dx = ev.getX() - mDownX;
            // A drag counts as a swipe once it moves left past the touch slop and further left
            // than it moves vertically, and only on a row that has menu buttons.
            if (!mSwiping && mTouched != null && mTouched.menuWidth > 0 && -dx > mTouchSlop
                    && -dx > Math.abs(ev.getY() - mDownY)) {
                mSwiping = true;
                // ListView gets a cancel, so it drops the pressed row and its own handling of this
                // gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSwiping) {
                // The offset is clamped between -menuWidth and 0: with a 300 px menu, dx -450
                // slides to -300 and dx 50 slides to 0.
                mTouched.slide(Math.max(-mTouched.menuWidth, Math.min(0, dx)));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mBlocked) {
                mBlocked = false;
                return true;
            }
            if (mSwiping) {
                mSwiping = false;
                // The row opens when dragged past half the menu width, halved as an integer: with
                // 300 px, a 160 px drag opens fully to -300 and a 140 px drag closes back to 0.
                boolean open = -mTouched.content.getTranslationX() > mTouched.menuWidth / 2;
                mTouched.slide(open ? -mTouched.menuWidth : 0);
                mOpened = open ? mTouched : null;
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A row: the menu sits off the right edge and slides in with the content. */
    private class MenuLayout extends FrameLayout {
        final View content;
        final LinearLayout menuView;
        /**
         * The sum of the item widths; it is 0 when the creator added nothing, which disables
         * swiping on this row.
         */
        int menuWidth;
        int position;

        MenuLayout(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            final SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                final int index = i;
                View view = item.createView();
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slide(0);
                        mOpened = null;
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(view, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        void slide(float x) {
            content.setTranslationX(x);
            // The menu is laid out at the right edge and shifted right by its own width. At x = 0
            // it sits just past the edge; at x = -menuWidth it lies fully in view beside the
            // shifted content.
            menuView.setTranslationX(menuWidth + x);
        }
    }
}
