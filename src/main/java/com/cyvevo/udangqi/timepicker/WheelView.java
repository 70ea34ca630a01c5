/*
 * Draws a vertical picker wheel over a WheelAdapter and turns vertical drags into item changes.
 * setAdapter must come before setCurrentItem, which reads the adapter's count. onMeasure, onDraw
 * and onTouchEvent each handle a missing adapter. During a drag, onTouchEvent collects the finger
 * movement in scrollOffset, and each time it passes half a row it moves currentItem by one through
 * setCurrentItem, which notifies the changing listeners. The scrolling listeners hear only the
 * touch down and the up or cancel. Cyclic mode wraps indexes modulo the item count, both when
 * stepping and when drawing.
 */
package com.cyvevo.udangqi.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: draws the current item (with the label) and two neighbours on each side. A vertical drag
 * moves through the items; each step fires the changing listeners, and the scrolling listeners
 * are told when the drag starts and ends.
 */
public class WheelView extends View {
    /**
     * The measured height is this many rows. onDraw also paints one extra row beyond each edge so
     * that a partly scrolled row is filled in.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private String label = "";
    private boolean cyclic;
    private int currentItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row pitch is 40 dp, e.g. 80 px at density 2, which gives a default height of 400 px.
     */
    private final int itemHeight;
    private float scrollOffset;
    private float lastY;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(20 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps currentItem inside a shorter adapter, e.g. item 30 with a 28-item adapter becomes
        // 27.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = adapter.getItemsCount() - 1;
        }
        // Layout runs again because the measured width depends on the adapter's longest item.
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        if (cyclic) {
            // The double modulo maps negative indexes into range: with 12 items, -1 becomes 11 and
            // 12 becomes 0. When the wheel is not cyclic, an out-of-range index is ignored without
            // any notice.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Listeners fire only on a real change and get the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = adapter == null ? 2 : adapter.getMaximumLength();
        // The width counts digit widths: the longest item plus one digit on each side, plus two
        // label widths so the label drawn right of centre fits in a symmetric view.
        int width = (int) (paint.measureText("0") * (chars + 2) + paint.measureText(label) * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Ascent is negative, so this half-sum is the offset from the baseline to the text's
        // middle. Subtracting it centres each row's text on that row's centre line.
        float baseline = (paint.descent() + paint.ascent()) / 2;
        paint.setColor(0x22000000);
        // A translucent band marks the selected row in the middle of the view.
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // i runs from -3 to 3: the centre row, two neighbours on each side and one partly hidden
        // row past each edge.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            }
            // When the wheel is not cyclic, indexes past either end reach the adapter unchanged.
            // NumericWheelAdapter returns null for them, so those rows stay blank.
            String text = adapter.getItem(index);
            if (text != null) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                // scrollOffset moves every row with the finger between item steps.
                canvas.drawText(text, centerX, centerY + i * itemHeight + scrollOffset - baseline, paint);
            }
        }
        paint.setColor(Color.BLACK);
        // The label sits right of the centred item: half the longest item in digits, plus one
        // digit of gap, plus half the label width, because the text is centre-aligned.
        canvas.drawText(label, centerX + paint.measureText("0") * (adapter.getMaximumLength() / 2f + 1)
                + paint.measureText(label) / 2, centerY - baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // The offset is the finger movement since the last item step; a positive value means a
            // downward drag.
            scrollOffset += event.getY() - lastY;
            lastY = event.getY();
            int count = adapter.getItemsCount();
            // Dragging down more than half a row steps to the previous item and shifts the offset
            // back by a row, e.g. offset 45 with 80 px rows becomes -35 while item 10 becomes 9.
            // The loops handle fast moves that cover several rows. A wheel that is not cyclic
            // stops at the first or last item.
            while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                scrollOffset -= itemHeight;
                setCurrentItem(currentItem - 1);
            }
            while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
                scrollOffset += itemHeight;
                setCurrentItem(currentItem + 1);
            }
            // At an end of a wheel that is not cyclic, the clamp limits the overdrag to half a
            // row.
            scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Snaps back to the centred row at once, with no fling or animation.
            scrollOffset = 0;
            invalidate();
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            break;
        }
        return true;
    }
}
