/*
 * Shows msg for the short duration; the call must come from a thread with a Looper, normally the
 * main one.
 */
package com.valrobex.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class MToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
