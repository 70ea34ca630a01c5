/*
 * Holds the ordered list of items a SwipeMenuCreator adds; an item's place in this list becomes
 * the index reported when it is clicked.
 */
package com.cyvevo.udangqi.youdangqi.ui.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由SwipeMenuCreator填充.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
