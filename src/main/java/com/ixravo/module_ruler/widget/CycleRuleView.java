/*
 * Keeps the circle's size in pixels and converts to millimetres only for the reading. The scale is
 * read once in the constructor, so a new calibration shows only in a newly built view. The circle
 * starts at 20 mm. Touches widen or narrow it, and onDraw draws the circle, a line across it and
 * the reading.
 */
package com.ixravo.module_ruler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A circle at the screen's true size (millimetres from the calibration, else the display's
 * dpi) laid over a round object; dragging sideways widens or narrows it, and its diameter is
 * shown under it.
 */
public class CycleRuleView extends View {
    private final float pixelsPerMillimetre;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float diameter;
    private float lastX;

    public CycleRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pixelsPerMillimetre = BankProofreadViewKt.calibratedMillimetre();
        diameter = 20 * pixelsPerMillimetre;
    }

    /** The circle's diameter, in millimetres. */
    public float getDiameter() {
        return diameter / pixelsPerMillimetre;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Both edges move about the centre, so a drag of dx changes the diameter by 2·dx, kept
            // between 1 mm and the view's shorter side. At 10 px/mm, 200 px dragged 15 px right
            // becomes 230 px, 23.0 mm.
            diameter = Math.max(pixelsPerMillimetre, Math.min(Math.min(getWidth(), getHeight()), diameter + 2 * (event.getX() - lastX)));
            lastX = event.getX();
            invalidate();
        }
        // Claiming every event keeps the move events coming after the first touch.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#FFE53935"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, diameter / 2, paint);
        canvas.drawLine(getWidth() / 2f - diameter / 2, getHeight() / 2f, getWidth() / 2f + diameter / 2, getHeight() / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        // The label sits 1.5 text heights below the circle's bottom edge.
        canvas.drawText(String.format(Locale.CHINA, "直径 %.1f mm", getDiameter()), getWidth() / 2f,
                getHeight() / 2f + diameter / 2 + paint.getTextSize() * 1.5f, paint);
    }
}
