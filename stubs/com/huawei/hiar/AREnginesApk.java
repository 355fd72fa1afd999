/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 * The stand-in engine is part of the app, so its service is always there.
 */
package com.huawei.hiar;

import android.content.Context;

public class AREnginesApk {
    public static boolean isAREngineApkReady(Context context) {
        return true;
    }
}
