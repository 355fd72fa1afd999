/*
 * Stand-in for RxKit's RxTool (com.tamsiree.rxkit; not served): keeps the application context
 * for the other Rx* helpers.
 */
package com.tamsiree.rxkit;

import android.content.Context;

public class RxTool {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        // Gives null before init here, whereas RxKit throws.
        return sContext;
    }
}
