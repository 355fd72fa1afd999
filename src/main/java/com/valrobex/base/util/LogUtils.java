/*
 * Thin wrappers over android.util.Log: the one-argument forms use the shared tag, the two-argument
 * forms use the caller's tag, and showLog is one more debug form.
 */
package com.valrobex.base.util;

import android.util.Log;

/**
 * The app's log helper; every module logs through it under one tag unless a tag is given.
 */
public class LogUtils {
    private static final String TAG = "Scanner";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null, so Log never receives null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void showLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
