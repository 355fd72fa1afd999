/*
 * Draws both pictures into one fitted rectangle and clips each to its side of a vertical line, so
 * the two line up pixel for pixel. split places the line as a fraction of that rectangle's width;
 * any touch sets it from the finger's x across the whole view.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Before and after: the original left of a line, the repaired picture right of it, both fitted
 * alike; a finger moves the line.
 */
class RepairContrastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var before: Bitmap? = null
    private var after: Bitmap? = null
    private var split = 0.5f
    private val linePaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 4f
    }

    fun setBitmap(before: Bitmap?, after: Bitmap?) {
        this.before = before
        this.after = after
        invalidate()
    }

    fun clear() {
        before = null
        after = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn when both are null; otherwise before, if present, sets the fit, and
        // after is stretched into the same rectangle.
        val shown = before ?: after ?: return
        // A 2000 x 1000 picture in a 1080 x 1200 view gives scale 0.54: a 1080 x 540 rectangle
        // from y 330, with the line at x 540 when split is 0.5.
        val scale = minOf(width / shown.width.toFloat(), height / shown.height.toFloat())
        val w = shown.width * scale
        val h = shown.height * scale
        val dst = RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        val line = dst.left + w * split
        canvas.save()
        canvas.clipRect(0f, 0f, line, height.toFloat())
        before?.let { canvas.drawBitmap(it, null, dst, null) }
        canvas.restore()
        canvas.save()
        canvas.clipRect(line, 0f, width.toFloat(), height.toFloat())
        after?.let { canvas.drawBitmap(it, null, dst, null) }
        canvas.restore()
        canvas.drawLine(line, dst.top, line, dst.bottom, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // coerceAtLeast(1) avoids dividing by zero before layout; coerceIn holds the line at an
        // edge when the finger goes past it.
        split = (event.x / width.coerceAtLeast(1)).coerceIn(0f, 1f)
        invalidate()
        return true
    }
}
