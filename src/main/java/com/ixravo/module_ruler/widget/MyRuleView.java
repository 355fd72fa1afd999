/*
 * Keeps the ruler's offset in an OverScroller: drags jump it through scrollByOffset, a release
 * flings it, and computeScroll follows the fling. updateCurrentValue turns the offset into
 * scrollPosition and value, and must run after any move and before drawing. onDraw then draws only
 * the millimetre ticks on screen, plus the red mark with the reading. The scale is read once at
 * construction.
 */
package com.ixravo.module_ruler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.Locale;

/**
 * A ruler at the screen's true size (millimetres from the calibration, else the display's
 * dpi), dragged or flung sideways under a fixed mark at startX. The scroller holds how far the
 * ruler has moved, in pixels; the value under the mark is shown above it and told to the RuleListener.
 */
public class MyRuleView extends View {
    public interface RuleListener {
        /**
         * The default body is empty, so listeners can leave this method out.
         */
        default void onValueChange(float millimetres) {
        }
    }

    /**
     * Its current x is the offset in pixels, never below 0.
     */
    public final OverScroller scroller;
    /** Where the ruler's first mark is drawn. */
    public float scrollPosition;
    /** Where the reading mark stands. */
    public float startX;
    /** The ruler's first value, in centimetres. */
    public float minValue = 0;
    private final float pixelsPerMillimetre;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RuleListener ruleListener;
    private VelocityTracker velocity;
    private float lastX;
    /**
     * Changed only by updateCurrentValue.
     */
    private float value;

    public MyRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        pixelsPerMillimetre = BankProofreadViewKt.calibratedMillimetre();
    }

    public void setRuleListener(RuleListener ruleListener) {
        this.ruleListener = ruleListener;
    }

    /** The value under the mark, in millimetres. */
    public float getValue() {
        return value;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The mark stays in the middle. value depends on startX, so it is recomputed at once.
        startX = w / 2f;
        updateCurrentValue();
    }

    /** Moves the ruler by dx pixels at once (a positive dx brings larger values under the mark). */
    public void scrollByOffset(float dx, float dy) {
        // Starts from the final x, so a jump during a running fling adds to where the fling was
        // heading. It then clamps at 0, so the ruler cannot move before its start.
        int to = Math.max(0, scroller.getFinalX() + (int) dx);
        scroller.forceFinished(true);
        // A zero-length, zero-time scroll that computeScrollOffset completes at once, so getCurrX
        // is the new offset right away. scrollPosition and value stay as they were; callers follow
        // with updateCurrentValue, as the drag does.
        scroller.startScroll(to, 0, 0, 0, 0);
        scroller.computeScrollOffset();
    }

    public void updateCurrentValue() {
        // With minValue at 0, 10 px/mm and an offset of 250 px, the first mark sits 250 px left of
        // the mark and value is 25.0 mm.
        scrollPosition = startX + minValue * 10 - scroller.getCurrX();
        value = (startX - scrollPosition) / pixelsPerMillimetre + minValue * 10;
        if (ruleListener != null) {
            ruleListener.onValueChange(value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so a touch catches the ruler where it is.
                scroller.forceFinished(true);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive dx.
                scrollByOffset(lastX - event.getX(), 0);
                lastX = event.getX();
                updateCurrentValue();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second. The fling runs against the finger's velocity
                // from the current offset, with 0 as the lower bound and no upper bound.
                velocity.computeCurrentVelocity(1000);
                scroller.fling(scroller.getCurrX(), 0, (int) -velocity.getXVelocity(), 0, 0, Integer.MAX_VALUE, 0, 0);
                // The tracker is recycled after each gesture and obtained again at the next touch.
                velocity.recycle();
                velocity = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // True while a fling is still moving. Each frame recomputes the value and asks for another
        // frame until the fling stops.
        if (scroller.computeScrollOffset()) {
            updateCurrentValue();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#FFFFF8E1"));
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // Marks left of the screen are skipped. With scrollPosition -255 and 10 px/mm, the first
        // millimetre drawn is 25, at x = -5.
        int first = Math.max(0, (int) ((-scrollPosition) / pixelsPerMillimetre));
        for (int mm = first; scrollPosition + mm * pixelsPerMillimetre < getWidth(); mm++) {
            float x = scrollPosition + mm * pixelsPerMillimetre;
            // Centimetre ticks are longest, half-centimetre ticks medium, and the rest shortest.
            float length = mm % 10 == 0 ? getHeight() * 0.4f : mm % 5 == 0 ? getHeight() * 0.28f : getHeight() * 0.18f;
            canvas.drawLine(x, 0, x, length, paint);
            if (mm % 10 == 0) {
                // Labels are in centimetres, counted from minValue.
                canvas.drawText(String.valueOf((int) minValue + mm / 10), x, length + paint.getTextSize(), paint);
            }
        }
        paint.setColor(Color.parseColor("#FFE53935"));
        paint.setStrokeWidth(4);
        canvas.drawLine(startX, 0, startX, getHeight() * 0.6f, paint);
        canvas.drawText(String.format(Locale.CHINA, "%.1f mm", value), startX, getHeight() * 0.6f + paint.getTextSize() * 1.5f, paint);
    }
}
