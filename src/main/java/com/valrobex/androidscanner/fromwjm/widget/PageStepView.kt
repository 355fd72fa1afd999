/*
 * Draws four dots in a row, the current one solid white and the rest translucent, and moves the
 * current page on a timer or by touch. startChange arms a three-second post of nextStep, which
 * wraps the page, reports it and posts itself again; stopChange cancels it. changeStep alone only
 * redraws and never calls the listener.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The banner's page dots: the current one filled. While changing (startChange) it steps to the
 * next page every three seconds; a tap on a dot picks that page. Either way the listener hears the
 * page.
 */
class PageStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val steps = 4
    private var step = 0
    private var listener: ((Int) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val next = Runnable { nextStep() }

    fun changeStep(step: Int) {
        this.step = step
        invalidate()
    }

    fun setChangePageListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun startChange() {
        // Removing first keeps repeated startChange calls from stacking several timers.
        removeCallbacks(next)
        postDelayed(next, 3000)
    }

    fun stopChange() {
        removeCallbacks(next)
    }

    private fun nextStep() {
        // Wraps after the last dot: from 3 the next step is (3 + 1) % 4 = 0.
        changeStep((step + 1) % steps)
        listener?.invoke(step)
        postDelayed(next, 3000)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 3f
        val gap = width / (steps + 1f)
        for (i in 0 until steps) {
            paint.color = if (i == step) Color.WHITE else Color.argb(120, 255, 255, 255)
            canvas.drawCircle(gap * (i + 1), height / 2f, radius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Splits the width into four equal zones. On a 400 px view, x = 250 gives 250 / 400 *
            // 4 = 2.5, truncated to dot 2; coerceIn keeps touches past either edge within 0..3.
            changeStep((event.x / width * steps).toInt().coerceIn(0, steps - 1))
            listener?.invoke(step)
        }
        return true
    }
}
