/*
 * Fills fields marked with You by reflection, finding each view by id through an IGetViewById, and
 * can also set the object itself as the view's click listener. The View and Activity overloads
 * wrap their own findViewById in that lookup and pass it to the general overload.
 */
package com.cyvevo.udangqi.anno;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.lang.reflect.Field;

public class ViewInject {
	public static void inject(Object obj, final View view) {
		inject(obj, new IGetViewById() {// 接口回调完成View的查找方法的复用
				@Override
				public View getViewById(int id) {
					return view.findViewById(id);// 任意地方findViewById
				}
			});
	}
	
	public static void inject(final Activity act) {
		inject(act, new IGetViewById() {// 接口回调完成View的查找方法的复用
				@Override
				public View getViewById(int id) {
					return act.findViewById(id);// 任意地方findViewById
				}
			});
	}
	
	/**
	 * Only fields declared on the object's own class are scanned; inherited fields are not.
	 */
	public static void inject(Object obj, IGetViewById view) {
		// 1.拿到所有的字段---》拿到该类所有的字段
		Field[] fields = obj.getClass().getDeclaredFields();// 拿到该类所有的字段
		if (fields==null || fields.length==0) 
			return;
		// 判断字段上是否有注解，有就拿到View的id属性
		for (Field field : fields) {
			if (field.isAnnotationPresent(You.class)) {// 查看每个字段上面是否有加有You注解
				try {
					field.setAccessible(true);// 允许访问私有字段
					You anno = field.getAnnotation(You.class);// 拿到注解
					
					View v = view.getViewById(anno.value());// View中的findViewById
					// A missing view leaves the field unchanged and sets no listener.
					if (v != null) {// 有些findViewById会返回null
						field.set(obj, v);// 给字段赋值（反射中的set给成员属性变量赋值）
						if (anno.click()) {// 需要设置点击监听器
							// An AdapterView gets item clicks and any other view gets plain
							// clicks, each set only if obj implements the matching listener
							// interface.
							if (v instanceof AdapterView) { // item点击使用AdapterView，点击时间监听是setOnItemClickListener
								if (obj instanceof OnItemClickListener) // 有时候点击监听类没有实现OnItemClickListener接口，加个判断
									((AdapterView<?>)v).setOnItemClickListener((OnItemClickListener)obj);
							} else {
								if (obj instanceof OnClickListener) // 有时候点击监听类没有实现OnClickListener接口，加个判断
									v.setOnClickListener((OnClickListener)obj);
							}
						}
					}
					
				} catch (Exception e) {
					// A failure on one field is printed, and the loop still goes on to the
					// remaining fields.
					e.printStackTrace();
				}
			}
		}
		
	}
	
}
