/*
 * Stand-in for the Baidu OCR UI's native quality control (a native library that checks a card
 * photo before upload). Not rebuilt: there is no native part here, so init has nothing to set up
 * and reports nothing.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String token, CameraNativeInitCallback callback) {
    }

    public static void release() {
    }
}
