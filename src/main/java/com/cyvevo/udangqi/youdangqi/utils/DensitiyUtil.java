/*
 * Static conversions from dp to pixels using the context's display metrics, plus the screen width
 * in pixels.
 */
package com.cyvevo.udangqi.youdangqi.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** 
 * px转dp转px.
 */
public class DensitiyUtil {
    /**
     * dp转换为px
     *
     * @param ctx     上下文对象
     * @param dipSize dp大小
     * @return int　px值
     */
    public static int dp2px(Context ctx, int dipSize) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // The cast truncates: at density 1.5, 3 dp gives 4.5 and returns 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipSize, dm));
    }

    public static float dp2pxF(Context ctx, int dipSize) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Float variant that keeps the fraction, e.g. 4.5 for the same input.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipSize, dm));
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
