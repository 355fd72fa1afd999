package com.valrobex.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A page picture with an optional watermark: the text repeated slantwise over the whole page.
 * getCanvasBmp gives the page at the picture's own size with its watermark and any signature laid
 * on it by a sibling view.
 */
public class WaterMarkView extends AppCompatImageView {
    private String markText;
    private int markSize;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
        markPaint.setColor(Color.argb(110, 128, 128, 128));
    }

    public void addWaterMark(String text, int fontSize) {
        markText = text;
        markSize = fontSize;
        invalidate();
    }

    public void clearWaterMark() {
        markText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMark(canvas, getWidth(), getHeight(), getResources().getDisplayMetrics().scaledDensity);
    }

    private void drawMark(Canvas canvas, int width, int height, float density) {
        if (markText == null || markText.isEmpty()) return;
        markPaint.setTextSize(markSize * density);
        float step = Math.max(markPaint.measureText(markText), markPaint.getTextSize()) * 1.6f;
        canvas.save();
        canvas.rotate(-30, width / 2f, height / 2f);
        int diagonal = (int) Math.hypot(width, height);
        for (float y = -diagonal / 2f; y < height + diagonal / 2f; y += markPaint.getTextSize() * 4) {
            for (float x = -diagonal / 2f; x < width + diagonal / 2f; x += step) {
                canvas.drawText(markText, x, y, markPaint);
            }
        }
        canvas.restore();
    }

    public Bitmap getCanvasBmp() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return null;
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Bitmap page = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawBitmap(source, 0, 0, null);
        float scale = getWidth() > 0 ? source.getWidth() / (float) getWidth() : 1;
        drawMark(canvas, page.getWidth(), page.getHeight(), getResources().getDisplayMetrics().scaledDensity * scale);
        if (getWidth() > 0 && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof ImageView && child.getVisibility() == VISIBLE
                        && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                    Bitmap sign = ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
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
