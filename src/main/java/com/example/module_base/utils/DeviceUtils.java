/*
 * Reads the current display metrics, so width and height swap when the screen rotates; dp2px hands
 * the conversion to DimensionUtil.
 */
package com.example.module_base.utils;

import android.content.Context;

import com.valrobex.base.util.DimensionUtil;

/**
 * Screen sizes in pixels.
 */
public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return DimensionUtil.dip2px(context, dp);
    }
}
