/*
 * Shares one Gson instance, created at class load, through getInstance().
 */
package com.cyvevo.udangqi.youdangqi.utils;

import com.google.gson.Gson;

public class GsonUtils {

	private GsonUtils() {

	}

	private static Gson gson = new Gson();

	public static Gson getInstance() {

		return gson;
	}

}
