/*
 * Stand-in for RxKit's RxImageTool: decodes a file scaled down to about the asked size.
 */
package com.tamsiree.rxkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class RxImageTool {
    public static Bitmap getBitmap(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        while (options.outHeight / (inSampleSize * 2) >= maxHeight && options.outWidth / (inSampleSize * 2) >= maxWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
