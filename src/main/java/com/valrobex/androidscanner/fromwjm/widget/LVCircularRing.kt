/*
 * Draws a spinning loading ring: a faint full circle with a 100-degree arc that rotates around it.
 * Both colors are read from styleable attributes in init, which also builds the stroke paint that
 * onDraw needs. startAnim replaces any earlier animator with an endless, linear, one-second
 * ValueAnimator. Each update sets startAngle and invalidates the view, so onDraw redraws the arc
 * at the new angle. stopAnim cancels and ends the stored animator.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.valrobex.androidscanner.R

class LVCircularRing @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var bgColor = Color.argb(100, 245, 245, 245)
    private var barColor = Color.argb(100, 245, 245, 245)
    private var mPaint: Paint? = null
    private var mPadding = 0f
    private var mWidth = 0f
    private var startAngle = 0f
    var valueAnimator: ValueAnimator? = null
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the smaller measured side, so the drawing fills a square at the top-left; e.g.
        // 200x120 gives 120, a circle centered at (60,60) with radius 55.
        mWidth = (if (measuredWidth > measuredHeight) measuredHeight else measuredWidth).toFloat()
        // The 5px inset leaves room for the 4px stroke, which spreads 2px on each side of the
        // path, so the ring is not clipped at the view edges.
        mPadding = 5f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // background ring, then the rotating arc on top
        mPaint!!.color = bgColor
        // The circle and the arc's oval use the same inset and center, so the arc lies exactly on
        // the background ring.
        canvas.drawCircle(
            mWidth / 2, mWidth / 2,
            mWidth / 2 - mPadding, mPaint!!
        )
        mPaint!!.color = barColor
        // The sweep is fixed at 100 degrees and useCenter is false, so only a stroked arc is
        // drawn, starting at startAngle clockwise from the 3 o'clock position.
        canvas.drawArc(
            RectF(
                mPadding, mPadding,
                mWidth - mPadding, mWidth - mPadding
            ), startAngle, 100f, false, mPaint!!
        )
    }

    /**
     * Runs after the field initializers above it, so the paint created here is not reset to null
     * afterwards.
     */
    init { //获取自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LVCircularRing)
        // styleable indices: 1 = background color, 0 = bar color
        bgColor = typedArray.getColor(1, bgColor)
        barColor = typedArray.getColor(0, barColor)
        typedArray.recycle()
        // onDraw dereferences mPaint with !!, so the paint must exist before the first draw.
        initPaint()
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeWidth = 4f //畫筆笔宽
    }

    fun startAnim() {
        // Stopping first keeps repeated calls from leaving an older animator still updating
        // startAngle.
        stopAnim()
        startViewAnim(0.0f, 1f, 1000)
    }

    fun stopAnim() {
        // Nothing is done before the first startAnim, because no animator exists yet.
        if (valueAnimator != null) {
            clearAnimation()
            valueAnimator!!.repeatCount = 1
            valueAnimator!!.cancel()
            valueAnimator!!.end()
        }
    }

    private fun startViewAnim(startF: Float, endF: Float, time: Long): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(startF, endF)
        this.valueAnimator = valueAnimator
        valueAnimator.duration = time
        valueAnimator.interpolator = LinearInterpolator()
        // -1 is ValueAnimator.INFINITE, so the rotation loops until it is stopped.
        valueAnimator.repeatCount = -1
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Maps 0..1 to 0..360 degrees; e.g. 0.25 gives 90, so the arc spans 90 to 190 degrees.
            startAngle = (360 * value).toFloat()
            invalidate()
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        if (!valueAnimator.isRunning) {
            valueAnimator.start()
        }
        return valueAnimator
    }
}
