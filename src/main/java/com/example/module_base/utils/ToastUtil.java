/*
 * Shows toasts through BaseMainApplication.mContext, so callers need no context; that field must
 * be set first, and calls belong on a thread with a Looper.
 */
package com.example.module_base.utils;

import android.widget.Toast;

import com.example.module_base.BaseMainApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {
    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Toast.makeText(BaseMainApplication.mContext, msg, duration).show();
    }
}
