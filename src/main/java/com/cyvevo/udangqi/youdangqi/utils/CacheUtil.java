/*
 * Static helper that looks up a type's name by id via DbUtil.
 */
package com.cyvevo.udangqi.youdangqi.utils;

import android.content.Context;

public class CacheUtil {

	public static String getTypeByID(String id, Context context) {
		return DbUtil.getInstance().getTypeNameFromID(id, context);
	}
	
}
