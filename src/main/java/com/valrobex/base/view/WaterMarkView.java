/*
 * onDraw draws the shown mark from a bitmap cached at the view's size, while getCanvasBmp builds a
 * new full-resolution page on request. Both go through markLayer on one WaterMarkUtil, whose sizes
 * markLayer resets on each use. addWaterMark and clearWaterMark drop the cache and invalidate, so
 * the next draw rebuilds it.
 */
package com.valrobex.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrobex.base.util.WaterMarkUtil;

/**
 * A page picture with an optional watermark: the text repeated slantwise over the whole page in
 * the colour the watermark dialog gives. getCanvasBmp gives the page at the picture's own size
 * with its watermark and any signature laid on it by a sibling view.
 */
public class WaterMarkView extends AppCompatImageView {
    private String markText;
    private final WaterMarkUtil markUtil = new WaterMarkUtil();
    /** The mark as shown at the view's size, made again only when the mark or the size changes. */
    private Bitmap shownMark;

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
        // A stronger alpha than the helper's default of 0.2.
        markUtil.setMAlpha(0.45f);
    }

    public void addWaterMark(String text, int color) {
        markText = text;
        markUtil.setMColor(color);
        shownMark = null;
        invalidate();
    }

    public void clearWaterMark() {
        markText = null;
        shownMark = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no mark text markLayer gives null, so the cache stays null and each draw pays only
        // that quick check.
        if (shownMark == null || shownMark.getWidth() != getWidth() || shownMark.getHeight() != getHeight()) {
            shownMark = markLayer(getWidth(), getHeight(), 1);
        }
        if (shownMark != null) canvas.drawBitmap(shownMark, 0, 0, null);
    }

    /** scale: picture pixels to one view pixel, so the mark keeps its look on the full page. */
    private Bitmap markLayer(int width, int height, float scale) {
        if (markText == null || markText.isEmpty() || width <= 0 || height <= 0) return null;
        // Sizes are set on every call, so a large scale from getCanvasBmp never carries over into
        // the shown mark.
        markUtil.setMTextSize(18 * scale);
        markUtil.setInter(28 * scale);
        return markUtil.getMarkTextBitmap(getContext(), markText, width, height);
    }

    public Bitmap getCanvasBmp() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return null;
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Bitmap page = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawBitmap(source, 0, 0, null);
        // scale maps view pixels to picture pixels: a 2160-wide bitmap in a 1080-wide view gives
        // 2, so text and gaps double. One factor serves both axes, which matches when the view
        // takes the bitmap's proportions.
        float scale = getWidth() > 0 ? source.getWidth() / (float) getWidth() : 1;
        Bitmap mark = markLayer(page.getWidth(), page.getHeight(), scale);
        if (mark != null) canvas.drawBitmap(mark, 0, 0, null);
        if (getWidth() > 0 && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Every visible sibling ImageView that holds a bitmap, such as a signature, is
                // copied onto the page.
                if (child != this && child instanceof ImageView && child.getVisibility() == VISIBLE
                        && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                    Bitmap sign = ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
                    // Translation is included so a dragged signature lands where it was seen: a
                    // sibling 100 px right of and 200 px below this view is drawn, at scale 2, at
                    // 200, 400 and at twice its size.
                    float left = (child.getLeft() + child.getTranslationX() - getLeft()) * scale;
                    float top = (child.getTop() + child.getTranslationY() - getTop()) * scale;
                    canvas.drawBitmap(Bitmap.createScaledBitmap(sign, Math.max(1, (int) (child.getWidth() * scale)),
                            Math.max(1, (int) (child.getHeight() * scale)), true), left, top, null);
                }
            }
        }
        return page;
    }
}
