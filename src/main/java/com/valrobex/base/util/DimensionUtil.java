/*
 * initBmpSize must run before the four fields are read; until then they are 0. The converters read
 * the current display metrics on each call.
 */
package com.valrobex.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen-based sizes: bmpW/bmpH is the screen, the size pictures are decoded to for display;
 * maxW/maxH is twice that, the size they are decoded to for editing.
 */
public class DimensionUtil {
    public static int bmpW;
    public static int bmpH;
    public static int maxW;
    public static int maxH;

    public static void initBmpSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        bmpW = metrics.widthPixels;
        bmpH = metrics.heightPixels;
        maxW = bmpW * 2;
        maxH = bmpH * 2;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
