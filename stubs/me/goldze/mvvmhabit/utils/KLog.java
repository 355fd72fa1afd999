/*
 * Stand-in for MVVMHabit's KLog: logs through android.util.Log.
 */
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {
    private static final String TAG = "KLog";

    public static void e(Object msg) {
        // Always logs. MVVMHabit's KLog logs only after init(true).
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
