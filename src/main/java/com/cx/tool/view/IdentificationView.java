/*
 * Renders an ID photo at a fixed pixel size: the background colour, then the person bitmap scaled
 * to fit and placed at the bottom centre. The view and getPhoto share the private draw, so the
 * saved photo matches what is shown at any laid-out size.
 */
package com.cx.tool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An ID photo: rect is the photo's size in pixels; the person stands at the bottom, centred, four
 * fifths of the photo high, on backgroundColor. getPhoto draws it at that size.
 */
public class IdentificationView extends View {
    public final Rect rect = new Rect(0, 0, 295, 413);
    public int backgroundColor = Color.parseColor("#FF438EDB");
    private Bitmap person;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public IdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getRect() {
        return rect;
    }

    public void setImageBitmap(Bitmap person) {
        this.person = person;
        requestLayout();
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored, so the view always asks for rect's size; a parent that forces
        // another size is handled by the canvas scaling in onDraw.
        setMeasuredDimension(rect.width(), rect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.scale(getWidth() / (float) rect.width(), getHeight() / (float) rect.height());
        draw(canvas, rect.width(), rect.height());
    }

    private void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(backgroundColor);
        if (person == null) return;
        // The tighter fit wins: a 500 x 1000 person in 295 x 413 gives min(330.4 / 1000, 295 /
        // 500) = 0.3304, so 165.2 x 330.4 drawn from x 64.9, y 82.6 down to the bottom edge.
        float scale = Math.min(height * 0.8f / person.getHeight(), width / (float) person.getWidth());
        float w = person.getWidth() * scale, h = person.getHeight() * scale;
        canvas.drawBitmap(person, null, new RectF((width - w) / 2, height - h, (width + w) / 2, height), paint);
    }

    public Bitmap getPhoto() {
        Bitmap photo = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(photo), rect.width(), rect.height());
        return photo;
    }
}
