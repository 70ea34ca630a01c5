package com.cyvevo.udangqi.youdangqi.utils;

import android.graphics.Bitmap;

public class PictureProcessing {

	/**
	 * Scales bitmap to w x h. An h of 0 or less (a view not laid out yet) keeps the aspect ratio.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		if (h <= 0) {
			h = Math.max(1, w * bitmap.getHeight() / bitmap.getWidth());
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
