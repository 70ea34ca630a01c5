package com.cyvevo.udangqi.youdangqi.utils;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class Tools {

	/**
	 * Horizontal shake for an input left empty.
	 */
	public static TranslateAnimation actionMove() {
		TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(500);
		return animation;
	}

	/**
	 * "1" 男, "2" 女 (the codes SexyActivity stores); anything else gives "".
	 */
	public static String getSex(String code) {
		if ("1".equals(code)) {
			return "男";
		}
		return "2".equals(code) ? "女" : "";
	}
}
