/*
 * Keeps the crop frame in picture pixels and maps it to the screen with a matrix that fit()
 * rebuilds before every draw and every touch, so the frame stays right when the view is resized.
 * setBitmap and rotate reset the frame to the whole picture, autoCrop narrows it, and a touch
 * moves one corner at a time. crop() reads the frame back and leaves the view as it is. Drawing
 * goes in layers: the picture, the view-sized watermark, then the dimmed surround, the outline and
 * the corner dots.
 */
package com.valrobex.base.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valrobex.base.util.CustomFileUtil;

/**
 * Shows a picture fitted to the view with a crop frame whose four corners the finger drags.
 * autoCrop fits the frame to the page on the picture (what differs from the background at the
 * picture's corners); rotate turns the picture a quarter; crop cuts out the framed part.
 */
public class CropView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps picture pixels to view pixels; it is only valid right after fit(), which is why onDraw
     * and onTouchEvent both call fit() first.
     */
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /** The frame in picture pixels: left, top, right, bottom. */
    private final RectF frame = new RectF();
    /**
     * Index into corners() of the corner being dragged: 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left. -1 means none, and only ACTION_DOWN sets it again.
     */
    private int dragging = -1;
    private boolean isScale = true;
    private Bitmap waterMarkBmp;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilePath(String path) {
        setBitmap(CustomFileUtil.INSTANCE.getBitmap(path));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // A new picture always starts with the frame covering all of it. A null picture keeps
            // the old frame, but then nothing is drawn and touches are ignored.
            frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /**
     * false shows the picture alone: no frame, nothing to drag.
     */
    public void setIsScale(boolean isScale) {
        this.isScale = isScale;
        invalidate();
    }

    /**
     * A watermark layer the size of this view, drawn over the picture; null removes it.
     */
    public void setWaterMarkBmp(Bitmap waterMarkBmp) {
        this.waterMarkBmp = waterMarkBmp;
        invalidate();
    }

    public boolean isHaveWaterMark() {
        return waterMarkBmp != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void rotate(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix turn = new Matrix();
        turn.postRotate(degrees);
        // Makes a new, filtered copy sized to the turned picture, so 400x300 turned by 90 becomes
        // 300x400. Going through setBitmap resets the frame to the whole new picture.
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true));
    }

    public void autoCrop() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The top-left pixel is taken as the background colour; alpha is never compared.
        int background = bitmap.getPixel(0, 0);
        int left = w, top = h, right = -1, bottom = -1;
        // Reads about 200 samples across the shorter side. 1000x800 gives step 4, and a short side
        // under 400 pixels gives step 1.
        int step = Math.max(1, Math.min(w, h) / 200);
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = bitmap.getPixel(x, y);
                // Sum of the absolute red, green and blue differences, from 0 to 765. Anything
                // above 60 counts as page.
                int diff = Math.abs(Color.red(c) - Color.red(background)) + Math.abs(Color.green(c) - Color.green(background))
                        + Math.abs(Color.blue(c) - Color.blue(background));
                if (diff > 60) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // If no sample differs, right stays -1 and this is skipped, as it is for a box only one
        // sample wide or tall; the frame then stays as it was. Only every step-th pixel is read,
        // so the box grows by one step at the right and bottom, clamped to the picture. For
        // example, samples 100..896 by 40..760 with step 4 give 100, 40, 900, 764.
        if (right > left && bottom > top) {
            frame.set(left, top, Math.min(w, right + step), Math.min(h, bottom + step));
        }
        invalidate();
    }

    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        // Edges are cast down to whole pixels, and width and height are kept at least 1, so a
        // frame under a pixel still yields a 1-pixel picture.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                Math.max(1, (int) frame.width()), Math.max(1, (int) frame.height()));
    }

    private void fit() {
        // The smaller ratio fits the whole picture and centres it. A 2000x1500 picture in a
        // 1080x1920 view gets scale 0.54, is drawn 1080x810 and is shifted down 555. Callers must
        // already have checked bitmap for null.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, matrix, null);
        if (waterMarkBmp != null) {
            // Drawn at the view's origin without the matrix, so it lines up only when it is
            // view-sized.
            canvas.drawBitmap(waterMarkBmp, 0, 0, null);
        }
        if (!isScale) {
            return;
        }
        RectF shown = new RectF();
        matrix.mapRect(shown, frame);
        // The view rectangle drawn clockwise and the frame drawn counter-clockwise cancel inside
        // the frame under the default winding fill, so only the area outside is dimmed.
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(shown, Path.Direction.CCW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawPath(outside, paint);
        paint.setColor(0xFF1E88E5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(shown, paint);
        // The paint is shared between draws, so each draw sets its own style and colour before
        // using it.
        paint.setStyle(Paint.Style.FILL);
        for (float[] corner : corners(shown)) {
            canvas.drawCircle(corner[0], corner[1], 16, paint);
        }
    }

    private static float[][] corners(RectF r) {
        return new float[][]{{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isScale) {
            return false;
        }
        fit();
        float[] point = {event.getX(), event.getY()};
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RectF shown = new RectF();
            matrix.mapRect(shown, frame);
            float[][] corners = corners(shown);
            dragging = -1;
            for (int i = 0; i < 4; i++) {
                // A corner within 60 view pixels of the touch is picked. There is no break, so
                // when a small frame puts several corners in range, the last one wins.
                if (Math.hypot(corners[i][0] - point[0], corners[i][1] - point[1]) < 60) {
                    dragging = i;
                }
            }
            // While a corner is held, the parent may not take over the gesture. Returning false
            // when no corner is hit sends the rest of that gesture elsewhere.
            getParent().requestDisallowInterceptTouchEvent(dragging >= 0);
            return dragging >= 0;
        }
        if (dragging >= 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            // The finger is mapped back into picture pixels and clamped to the picture, so the
            // frame never leaves the picture.
            inverse.mapPoints(point);
            float x = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
            float y = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
            // Each corner moves its two edges, and every moved edge stays at least 1 pixel from
            // the opposite one. Dragging corner 0 to x 350 while right is 300 leaves left at 299.
            if (dragging == 0 || dragging == 3) frame.left = Math.min(x, frame.right - 1);
            if (dragging == 1 || dragging == 2) frame.right = Math.max(x, frame.left + 1);
            if (dragging == 0 || dragging == 1) frame.top = Math.min(y, frame.bottom - 1);
            if (dragging == 2 || dragging == 3) frame.bottom = Math.max(y, frame.top + 1);
            invalidate();
        }
        return true;
    }
}
