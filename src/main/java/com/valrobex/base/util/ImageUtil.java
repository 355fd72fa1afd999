/*
 * calculateInSampleSize hands its work to the mvvmhabit ImageUtils. loadRoundImage, an instance
 * method, drives Glide: it loads the file at size x size and applies corner rounding or a circle
 * crop.
 */
package com.valrobex.base.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import me.goldze.mvvmhabit.utils.ImageUtils;

/**
 * Picture decoding sizes and round thumbnails.
 */
public class ImageUtil {

    /** The power-of-two sample size that keeps the decoded picture at least the asked size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    /** Shows the file as a size x size thumbnail with corners of the given radius (0: a circle). */
    public void loadRoundImage(Context context, int size, File file, int radius, ImageView imageView) {
        // Skipping both caches makes every call decode the file again, so a picture rewritten
        // under the same path shows its new content.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(file)
                .override(size, size)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // A radius of 0 or below gives a circle crop.
        if (radius > 0) {
            request.transform(new RoundedCorners(radius)).into(imageView);
        } else {
            request.circleCrop().into(imageView);
        }
    }
}
