/*
 * Wraps one private SharedPreferences file named "udangqi". Each getter and setter reopens the
 * file by name, getters read with a fixed default, and setters write through apply.
 */
package com.cyvevo.udangqi.youdangqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A missing long reads as -1 (PreferManager's "logged out") and a missing string as "".
 */
public class PreferenceUtil {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("udangqi", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply updates the in-memory values at once and writes the file in the background, so a
		// get right after a put already sees the new value.
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static long getLong(Context context, String key) {
		return sp(context).getLong(key, -1);
	}

	public static void putLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}
}
