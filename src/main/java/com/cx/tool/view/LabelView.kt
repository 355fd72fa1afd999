/*
 * Records finger strokes as path and paint pairs and draws them over the image in the order they
 * were made. A down event starts a new pair in the current pen colour, and move events extend the
 * last path. buildBitmap flattens the image and the strokes onto white at the view's current size.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * A page to mark by finger: each stroke is drawn in the pen colour of its time.
 */
class LabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val strokes = ArrayList<Pair<Path, Paint>>()
    /**
     * Read only when a stroke starts, so a change mid-stroke colours the next stroke.
     */
    private var penColor = Color.RED

    fun setPenColor(color: Int) {
        penColor = color
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes.add(Path().apply { moveTo(event.x, event.y) } to Paint().apply {
                color = penColor
                style = Paint.Style.STROKE
                strokeWidth = resources.displayMetrics.density * 4
                isAntiAlias = true
            })
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.first?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { canvas.drawPath(it.first, it.second) }
    }

    fun buildBitmap(): Bitmap {
        // createBitmap rejects a zero width or height, so this needs a laid-out view.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        draw(canvas)
        return bitmap
    }
}
