/*
 * Decodes bitmaps from assets, byte arrays, content URIs, raw resources or files, resizes existing
 * bitmaps, and loads URLs into ImageViews through Glide at the size held in DimensionUtil. When
 * either bound is nonzero, a decoder first reads only the image bounds. It then computes an
 * aspect-preserving target with getResizedDimension, picks a power-of-two sample with
 * findBestSampleSize, decodes again, and scales to the exact target if the sampled bitmap is still
 * larger. Bounds of 0 and 0 decode at full size. Assets, URIs and resources are read through the
 * application context captured when the class loads.
 */
package com.valrobex.base.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrobex.base.NewBaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadUtil {
    /**
     * Captured once at class load; if getContext returns null then, the asset, URI and resource
     * loaders throw NullPointerException.
     */
    private static final Context mAppCxt = NewBaseApplication.getContext();


    public static Bitmap getImageFromAssetsFile(String fileName, int maxWidth, int maxHeight){

        AssetManager am = mAppCxt.getResources().getAssets();
        Bitmap bmp = null;
        try {
            // Both bounds 0 means a single full-size decode. RGB_565 uses 2 bytes per pixel and
            // drops the alpha channel.
            if (maxWidth == 0 && maxHeight == 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream is = am.open(fileName);
                bmp = BitmapFactory.decodeStream(is, null, opts);
                is.close();
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode returns no bitmap and fills only outWidth and outHeight.
                // The stream is then used up, so it is opened again for the real decode.
                opts.inJustDecodeBounds = true;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream is = am.open(fileName);
                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                int w = opts.outWidth;
                int h = opts.outHeight;
                // For a 4000x3000 asset with bounds 1000x1000, the target becomes 1000x750.
                // findBestSampleSize(4000, 3000, 1000, 750) gives 4, so the decoder yields
                // 1000x750 and no extra scaling is needed.
                int reqWidth = getResizedDimension(maxWidth, maxHeight, w, h);
                int reqHeight = getResizedDimension(maxHeight, maxWidth, h, w);
                opts.inJustDecodeBounds = false;
                opts.inSampleSize =
                        findBestSampleSize(w, h, reqWidth, reqHeight);
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                is = am.open(fileName);
                Bitmap bmp_2 = BitmapFactory.decodeStream(is, null, opts);
                is.close();
                // createScaledBitmap stretches to exactly reqWidth by reqHeight. The sampled
                // bitmap is recycled because only the scaled copy is returned.
                if (bmp_2 != null &&
                        (bmp_2.getWidth() > reqWidth || bmp_2.getHeight() > reqHeight)) {
                    bmp = Bitmap.createScaledBitmap(bmp_2, reqWidth, reqHeight, true);
                    bmp_2.recycle();
                }else{
                    bmp = bmp_2;
                }
            }
        } catch (IOException e) {
            // Only IOException is caught, for example a missing asset, and the method then returns
            // null.
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * data must be non-null, since data.length is read. The same bounds pass, sample and scale
     * steps run on the array, and no stream needs reopening.
     */
    public static Bitmap getImageFromData(byte[] data, int maxWidth, int maxHeight){
        Bitmap bmp = null;
        if (maxWidth == 0 && maxHeight == 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int w = opts.outWidth;
            int h = opts.outHeight;
            int reqWidth = getResizedDimension(maxWidth, maxHeight, w, h);
            int reqHeight = getResizedDimension(maxHeight, maxWidth, h, w);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize =
                    findBestSampleSize(w, h, reqWidth, reqHeight);
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (bmp != null &&
                    (bmp.getWidth() > reqWidth || bmp.getHeight() > reqHeight)) {
                Bitmap bmp_2 = Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, true);
                // The unscaled decode is recycled because only the scaled copy leaves the method.
                bmp.recycle();
                bmp = bmp_2;
            }
        }
        return bmp;
    }

    /**
     * No decoding happens here. With a bound set, a copy is always made at the target size, even
     * if that enlarges the image: 200x100 with bounds 400x400 becomes 400x200. The input is never
     * recycled, and with bounds 0 and 0 the same object is returned.
     */
    public static Bitmap getImageFromBitmap(Bitmap bitmap, int maxWidth, int maxHeight){
        Bitmap bmp = bitmap;
        if (maxWidth != 0 || maxHeight != 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int reqWidth = getResizedDimension(maxWidth, maxHeight, w, h);
            int reqHeight = getResizedDimension(maxHeight, maxWidth, h, w);
            bmp = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        return bmp;
    }

    /**
     * Same flow as the asset loader, but the stream is opened from the URI through the
     * ContentResolver, twice when bounds are given.
     */
    public static Bitmap getImageFromUri(Uri uri, int maxWidth, int maxHeight){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bmp = null;
        try {
            if (maxWidth == 0 && maxHeight == 0) {
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream is = mAppCxt.getContentResolver().openInputStream(uri);
                bmp = BitmapFactory.decodeStream(is, null, opts);
                is.close();
            } else {
                opts.inJustDecodeBounds = true;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream is = mAppCxt.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                int w = opts.outWidth;
                int h = opts.outHeight;
                int reqWidth = getResizedDimension(maxWidth, maxHeight, w, h);
                int reqHeight = getResizedDimension(maxHeight, maxWidth, h, w);
                opts.inJustDecodeBounds = false;
                opts.inSampleSize =
                        findBestSampleSize(w, h, reqWidth, reqHeight);
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                is = mAppCxt.getContentResolver().openInputStream(uri);
                Bitmap bmp_2 = BitmapFactory.decodeStream(is, null, opts);
                is.close();
                if (bmp_2 != null &&
                        (bmp_2.getWidth() > reqWidth || bmp_2.getHeight() > reqHeight)) {
                    bmp = Bitmap.createScaledBitmap(bmp_2, reqWidth, reqHeight, true);
                    bmp_2.recycle();
                }else{
                    bmp = bmp_2;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }


    /**
     * Same flow for raw resources. A missing id raises Resources.NotFoundException, which is a
     * RuntimeException and is not caught here.
     */
    public static Bitmap getImageFromResource(int resId, int maxWidth, int maxHeight){
        Bitmap bmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            if (maxWidth == 0 && maxHeight == 0) {
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream is = mAppCxt.getResources().openRawResource(resId);
                bmp = BitmapFactory.decodeStream(is, null, opts);
                is.close();
            } else {
                opts.inJustDecodeBounds = true;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream is = mAppCxt.getResources().openRawResource(resId);
                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                int w = opts.outWidth;
                int h = opts.outHeight;
                int reqWidth = getResizedDimension(maxWidth, maxHeight, w, h);
                int reqHeight = getResizedDimension(maxHeight, maxWidth, h, w);
                opts.inJustDecodeBounds = false;
                opts.inSampleSize =
                        findBestSampleSize(w, h, reqWidth, reqHeight);
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                is = mAppCxt.getResources().openRawResource(resId);
                Bitmap bmp_2 = BitmapFactory.decodeStream(is, null, opts);
                is.close();
                if (bmp_2 != null &&
                        (bmp_2.getWidth() > reqWidth || bmp_2.getHeight() > reqHeight)) {
                    bmp = Bitmap.createScaledBitmap(bmp_2, reqWidth, reqHeight, true);
                    bmp_2.recycle();
                }else{
                    bmp = bmp_2;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static Bitmap getImageFromFile(String pathName, int maxWidth, int maxHeight){
        File file = new File(pathName);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bitmap = null;
        Bitmap bmp = null;
        try {
            if (maxWidth == 0 && maxHeight == 0) {
                // Unlike the other loaders, the unbounded path uses decodeFile's default
                // configuration rather than RGB_565.
                return BitmapFactory.decodeFile(file.getPath());
            }else{
                opts.inJustDecodeBounds = true;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                // The bounds-only decode returns null, so bitmap stays null until the final
                // assignment.
                bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
                int w = opts.outWidth;
                int h = opts.outHeight;
                int reqWidth = getResizedDimension(maxWidth, maxHeight, w, h);
                int reqHeight = getResizedDimension(maxHeight, maxWidth, h, w);
                opts.inJustDecodeBounds = false;
                opts.inSampleSize =
                        findBestSampleSize(w, h, reqWidth, reqHeight);
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bmp = BitmapFactory.decodeFile(file.getPath(), opts);
                if (bmp != null &&
                        (bmp.getWidth() > reqWidth || bmp.getHeight() > reqHeight)) {
                    bitmap = Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, true);
                    bmp.recycle();
                } else {
                    bitmap = bmp;
                }
            }

        } catch (Exception e) {
            // Any exception is caught, so the method returns null on failure.
            e.printStackTrace();
        }
        return bitmap;
    }

    private static int findBestSampleSize(
            int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // Returns the largest power of two not above the smaller of the width and height ratios,
        // so the sampled image stays at least the desired size in both dimensions. A ratio below 2
        // gives 1, and a ratio of 4 gives 4.
        double ratio = Math.min(
                (double) actualWidth / desiredWidth,
                (double) actualHeight / desiredHeight);
        float n = 1.0F;
        while ((n * 2)<= ratio) // 如果2乘以采样率不大于最大比例，采样率加倍
        {
            n *= 2;
        }
        return (int)n;
    }

    public static void loadBitmap(Context context, String url, ImageView imageView){
        int width = DimensionUtil.bmpW;
        int height = DimensionUtil.bmpH;

        // override makes Glide decode at the DimensionUtil size rather than at the view's measured
        // size.
        Glide.with(context)
                .load( url)
                .override(width, height)
                .into(imageView);
    }


    public static void loadBitmapSkipCache(Context context, String url, ImageView imageView){
        int width = DimensionUtil.bmpW;
        int height = DimensionUtil.bmpH;

        // Both the memory and disk caches are bypassed, so changed content at the same URL is
        // fetched again on every load.
        Glide.with(context)
                .load( url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(width, height)
                .into(imageView);
    }


    /**
     * 按图片比例进行缩放
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
                                           int actualSecondary) {

        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // For example, maxSecondary 500 with actual 2000x1000 gives ratio 0.5, so the primary
            // becomes 1000.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }


        // When only the secondary side is unbounded, the primary takes its maximum, even if that
        // enlarges the image.
        if (maxSecondary == 0) {
            return maxPrimary;
        }

        // With both bounds set, the result starts at maxPrimary and shrinks only if the
        // proportional secondary would exceed its own limit. For bounds 1000x1000 and actual 3000
        // by 4000, 1000 times 1.333 exceeds 1000, so the result is 1000/1.333 = 750.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }


}
