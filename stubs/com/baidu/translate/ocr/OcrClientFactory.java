/*
 * Stand-in for the Baidu picture-translation SDK (com.baidu.translate.ocr; not served), a client
 * of Baidu's cloud picture translation. See OcrClient.
 */
package com.baidu.translate.ocr;

import android.content.Context;

public class OcrClientFactory {
    public static OcrClient create(Context context, String appId, String secretKey) {
        return new OcrClient(context, appId, secretKey);
    }
}
