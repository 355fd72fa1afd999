/*
 * Loads a photo scaled to the app's bitmap bounds and thresholds each pixel by brightness. It then
 * crops to the bounding box of the dark pixels, saves the result as a temporary PNG and returns
 * its path. liveColor holds a side result of the last call and is shared by every caller.
 */
package com.cx.tool.utils.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.BitmapLoadUtil;

/**
 * Lifts a handwritten signature off a photo: dark strokes are kept, the paper becomes transparent
 * and the picture is cut to the strokes. liveColor is the share of stroke pixels (in percent) in
 * that cut; a low share means little dark writing was found.
 */
public class HandSignUtil {
    public static int liveColor = 0;

    public static String getHandSignByImagePath(Context context, String filePath) {
        Bitmap photo = BitmapLoadUtil.getImageFromFile(filePath, DimensionUtil.bmpW, DimensionUtil.bmpH);
        int width = photo.getWidth(), height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1, ink = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                // Weighted brightness from 0 to 255 using 30, 59 and 11 percent. (90, 90, 90)
                // gives 90 and is kept as ink, while (150, 150, 150) gives 150 and turns
                // transparent.
                int grey = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                if (grey < 100) {
                    pixels[y * width + x] = Color.BLACK;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    ink++;
                } else {
                    pixels[y * width + x] = Color.TRANSPARENT;
                }
            }
        }
        // With no ink found, the whole picture is kept, fully transparent, and liveColor ends at
        // 0.
        if (right < 0) {
            left = 0;
            top = 0;
            right = width - 1;
            bottom = height - 1;
        }
        Bitmap sign = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        int cutW = right - left + 1, cutH = bottom - top + 1;
        // The cut is at least 1 × 1, so this never divides by zero. For example, 2,000 ink pixels
        // in a 200 × 100 cut give 2000 × 100 / 20000 = 10.
        liveColor = ink * 100 / (cutW * cutH);
        Bitmap cut = Bitmap.createBitmap(sign, left, top, cutW, cutH);
        String signPath = CustomFileUtil.INSTANCE.getTemporaryPath("sign");
        // PNG keeps the transparent background.
        CustomFileUtil.INSTANCE.saveFilePng(cut, signPath);
        return signPath;
    }
}
