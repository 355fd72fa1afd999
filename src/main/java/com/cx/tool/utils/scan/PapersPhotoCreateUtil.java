/*
 * Builds a page bitmap for a document on a white background, giving each shot an equal horizontal
 * band and centring it both ways. getInstance returns a fresh object each time, and createPhoto
 * draws a new page on every call.
 */
package com.cx.tool.utils.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.DimensionUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Lays a document's shots on one white A4 page, one under the other (a card's two sides as on a
 * copy): cards at card size, about 45% of the page's width, other documents at 80%. A shot's
 * treated picture in the cache is used before its file.
 */
public class PapersPhotoCreateUtil {
    private static final int PAGE_W = 1240, PAGE_H = 1754;
    /**
     * papersType values that get the narrower card width, matched exactly.
     */
    private static final List<String> CARDS = Arrays.asList("IDCordDan", "IDCord", "YingHK", "IDCordAndYingHk",
            "JiaShiZ", "XinShiZ", "Xin_ShiZ_X2", "HuZhao", "SheBaoKe");
    private final String papersType;
    private final List<String> pathList;

    private PapersPhotoCreateUtil(String papersType, List<String> pathList) {
        this.papersType = papersType;
        this.pathList = pathList;
    }

    public static PapersPhotoCreateUtil getInstance(String papersType, List<String> pathList) {
        return new PapersPhotoCreateUtil(papersType, pathList);
    }

    public Bitmap createPhoto() {
        Bitmap page = Bitmap.createBitmap(PAGE_W, PAGE_H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        // Cards get 0.45 × 1240 = 558 pixels of width, and everything else gets 0.8 × 1240 = 992.
        float width = PAGE_W * (CARDS.contains(papersType) ? 0.45f : 0.8f);
        // The band height: two shots get 877 each, and an empty list gives one band of 1754 and a
        // blank page.
        float slot = PAGE_H / (float) Math.max(1, pathList.size());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < pathList.size(); i++) {
            Bitmap shot = NewBaseApplication.mLruCache.get(pathList.get(i));
            // A recycled cached bitmap cannot be drawn, so it is also reloaded from its file.
            if (shot == null || shot.isRecycled()) {
                shot = BitmapLoadUtil.getImageFromFile(pathList.get(i), DimensionUtil.maxW, DimensionUtil.maxH);
            }
            // A shot that cannot be read leaves its band empty, and later shots keep their own
            // bands.
            if (shot == null) continue;
            // Fits the shot within the width and 85% of the band, keeping its aspect. With two
            // shots, a 1000 × 630 card shot scales by min(558/1000, 745.45/630) = 0.558 to about
            // 558 × 351.5, and is drawn at left 341 and top about 262.7.
            float scale = Math.min(width / shot.getWidth(), slot * 0.85f / shot.getHeight());
            float w = shot.getWidth() * scale, h = shot.getHeight() * scale;
            float top = slot * i + (slot - h) / 2;
            canvas.drawBitmap(shot, null, new RectF((PAGE_W - w) / 2, top, (PAGE_W + w) / 2, top + h), paint);
        }
        return page;
    }
}
