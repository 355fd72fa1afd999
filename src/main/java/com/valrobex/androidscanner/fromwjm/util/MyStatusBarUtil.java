/*
 * Sets an activity's status-bar colour through StatusUtil.
 */
package com.valrobex.androidscanner.fromwjm.util;

import android.app.Activity;
import android.content.Context;

import crossoverone.statuslib.StatusUtil;

/**
 * Status bar colour of an activity; a light colour gets dark status-bar icons.
 */
public class MyStatusBarUtil {
    public static void setColor(Context context, int color) {
        // A Context that is not an Activity, such as the application context, is ignored without
        // error.
        if (context instanceof Activity) {
            StatusUtil.setUseStatusBarColor((Activity) context, color);
        }
    }
}
