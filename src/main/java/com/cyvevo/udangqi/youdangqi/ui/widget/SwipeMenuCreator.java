/*
 * Callback interface with one method that receives a SwipeMenu instance.
 */
package com.cyvevo.udangqi.youdangqi.ui.widget;

/** 
 * 侧滑菜单创建器.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
