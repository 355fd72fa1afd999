/*
 * Stand-in for RxKit's RxToast: plain toasts on the context RxTool was given.
 */
package com.tamsiree.rxkit.view;

import android.widget.Toast;

import com.tamsiree.rxkit.RxTool;

public class RxToast {
    public static void showToast(String text) {
        Toast.makeText(RxTool.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(int resId) {
        Toast.makeText(RxTool.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
