/*
 * Stand-in for MVVMHabit's ToastUtils: short and long toasts on the application context.
 */
package me.goldze.mvvmhabit.utils;

import android.widget.Toast;

import me.goldze.mvvmhabit.base.BaseApplication;

public final class ToastUtils {
    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        BaseApplication.getHandler().post(() ->
                Toast.makeText(BaseApplication.getContext(), text, duration).show());
    }
}
