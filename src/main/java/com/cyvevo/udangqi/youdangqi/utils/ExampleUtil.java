package com.cyvevo.udangqi.youdangqi.utils;

public class ExampleUtil {

	/**
	 * True for null, "" and blank strings.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
