/*
 * A single shared instance. loadBitmap picks a colour matrix for the treatment and draws the input
 * through it onto a new ARGB_8888 bitmap of the same size. A null bitmap or a null type is also
 * returned unchanged.
 */
package com.cx.tool.manage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.cx.tool.bean.scan.BitmapCsType;

/**
 * Applies a page treatment. YtBitmap hands back the same bitmap; the others draw a new one and
 * leave the input as it was.
 */
public class ImageCsManage {
    private static final ImageCsManage instance = new ImageCsManage();

    public static ImageCsManage getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(BitmapCsType type, Bitmap bitmap) {
        if (bitmap == null || type == null || type == BitmapCsType.YtBitmap) {
            return bitmap;
        }
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case ZqBitmap:
                // More contrast around the middle grey, a little brighter: paper whiter, ink darker.
                float scale = 1.4f, translate = -0.4f * 128 + 20;
                // Each colour channel v becomes 1.4v − 31.2, clamped to 0..255, so 128 becomes
                // 148, 200 becomes about 249 and 50 becomes about 39. Values above 78 get lighter
                // and values below get darker, while the alpha row passes through unchanged.
                matrix.set(new float[]{scale, 0, 0, 0, translate, 0, scale, 0, 0, translate,
                        0, 0, scale, 0, translate, 0, 0, 0, 1, 0});
                break;
            case HdBitmap:
                matrix.setSaturation(0);
                break;
            case HbBitmap:
                // Grey, then every channel pushed to 0 or 255 around 128.
                ColorMatrix grey = new ColorMatrix();
                grey.setSaturation(0);
                // A grey value g becomes 255(g − 128), so 129 and above clamp to 255 and 128 and
                // below clamp to 0.
                matrix.set(new float[]{255, 0, 0, 0, -128 * 255, 0, 255, 0, 0, -128 * 255,
                        0, 0, 255, 0, -128 * 255, 0, 0, 0, 1, 0});
                // preConcat makes the grey matrix apply before the threshold.
                matrix.preConcat(grey);
                break;
            default:
                break;
        }
        // The result is always a new bitmap; the input is only read.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
