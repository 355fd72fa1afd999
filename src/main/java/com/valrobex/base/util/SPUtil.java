/*
 * A process-wide holder of one SharedPreferences file: init builds the instance from the
 * application context, getInstance hands it out, and every getter or setter goes straight to that
 * file.
 */
package com.valrobex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences file. init runs once from the Application before any getInstance.
 */
public class SPUtil {
    private static SPUtil sInstance;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences("scanner_sp", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new SPUtil(context.getApplicationContext());
    }

    public static SPUtil getInstance() {
        // Answers null until init has run.
        return sInstance;
    }

    public boolean exists(String key) {
        return sp.contains(key);
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following read
        // already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
