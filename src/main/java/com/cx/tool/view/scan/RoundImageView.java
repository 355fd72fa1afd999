/*
 * Clips the canvas to a rounded rectangle before the image draws; the background is painted before
 * onDraw, so it keeps square corners.
 */
package com.cx.tool.view.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 6 dp, for example 18 px at density 3.
        float radius = getResources().getDisplayMetrics().density * 6;
        // Reset first so that rounded rectangles do not pile up across draws.
        clip.reset();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
