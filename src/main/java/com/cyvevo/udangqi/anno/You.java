/*
 * Marks a field for ViewInject: value is the view id, and click asks for a listener to be set.
 */
package com.cyvevo.udangqi.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface You {
	// 属性
	public int value();//注入控件id
	public boolean click() default false; // 加上点击去做点击方法
}
