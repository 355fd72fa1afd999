/*
 * Stand-in for RxKit's RxImageTool: decodes a file scaled down to about the asked size.
 */
package com.tamsiree.rxkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import me.goldze.mvvmhabit.utils.ImageUtils;

public class RxImageTool {
    public static Bitmap getBitmap(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
