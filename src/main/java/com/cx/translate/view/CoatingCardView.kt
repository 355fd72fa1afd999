/*
 * Scratch-card style view: finger strokes are collected in one path and drawn with a round,
 * 15dp-wide stroke whose shader is preBitmap, so the bitmap shows only where the user has drawn.
 * Hiding the view clears the path, so the drawn area starts empty when it is shown again.
 */
package com.cx.translate.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 涂层卡片view
 */
class CoatingCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var touchPath :Path = Path()

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if(visibility != View.VISIBLE) {
            touchPath.reset()
        }
    }

    /**
     * 用于显示的bitmap
     */
    var preBitmap :Bitmap ?=null
        set(value) {
            if(field == value) {
                return
            }
            field = value
            if(field != null) {
                // REPEAT tiles the bitmap from the view's top-left, so a bitmap smaller than the
                // view repeats rather than leaving gaps.
                val shader = BitmapShader(field!!, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                touchPaint.shader = shader
            } else {
                touchPaint.shader = null
            }
            invalidate()
        }


    private val touchPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 15 * resources.displayMetrics.density
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin =Paint.Join.ROUND
        }
    }

    override fun onDraw(canvas: Canvas ?) {
        super.onDraw(canvas)
        if(canvas == null) {
            return
        }
        canvas.drawPath(touchPath, touchPaint)
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action ?: return false) {
            MotionEvent.ACTION_DOWN -> {
                // moveTo alone draws nothing, so no invalidate is needed until the first MOVE adds
                // a segment.
                touchPath.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                touchPath.lineTo(event.x, event.y)
                invalidate()
            }
        }
        // Returning true for every event, DOWN included, keeps the MOVE events of the gesture
        // coming to this view.
        return true
    }
}
