/*
 * Draws a loading spinner: a full circle with a 100-degree arc on top, whose start angle a looping
 * animator sweeps through 360 degrees each second. Colors come from styled attributes in init and
 * size comes from onMeasure. startAnim must be called to make the arc turn, and stopAnim halts it.
 */
package com.valrobex.base.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.valrobex.base.R

class LVCircularRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * Both defaults are the same translucent light grey, so the arc only stands out when one color
     * is set in XML.
     */
    private var bgColor = Color.argb(100, 245, 245, 245)
    private var barColor = Color.argb(100, 245, 245, 245)
    private var startAngle = 0f
    private var mPaint: Paint? = null
    private var mWidth = 0f
    private var mPadding = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LVCircularRing)
        bgColor = array.getColor(R.styleable.LVCircularRing_bgColor,bgColor)
        barColor = array.getColor(R.styleable.LVCircularRing_barColor,barColor)
        array.recycle()
        initPaint()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the shorter side so the circle fits; e.g. 300x200 gives mWidth 200 and a circle
        // centered at (100,100).
        mWidth = (if (measuredWidth > measuredHeight) measuredHeight else measuredWidth).toFloat()
        // The inset keeps the 4px stroke from being clipped at the edges.
        mPadding = 5f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint!!.color = bgColor
        canvas.drawCircle(
            mWidth / 2, mWidth / 2, mWidth / 2 - mPadding,
            mPaint!!
        )
        mPaint!!.color = barColor
        // The arc's bounds match the circle's radius, so the arc lies exactly on the ring.
        val rectF = RectF(mPadding, mPadding, mWidth - mPadding, mWidth - mPadding)
        canvas.drawArc(rectF, startAngle, 100f, false, mPaint!!)
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeWidth = 4f
    }

    var valueAnimator: ValueAnimator? = null

    /*开启动画*/
    fun startAnim() {
        // Stopping first keeps repeated calls from leaving an older animator running.
        stopAnim()
        startViewAnim(0f, 1f, 1000)
    }

    /*结束动画*/
    fun stopAnim() {
        if (valueAnimator != null) {
            clearAnimation()
            valueAnimator!!.repeatCount = 1
            valueAnimator!!.cancel()
            valueAnimator!!.end()
        }
    }

    private fun startViewAnim(startF: Float, endF: Float, time: Long): ValueAnimator {
        valueAnimator = ValueAnimator.ofFloat(startF, endF)
        valueAnimator?.duration = time
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.repeatCount = ValueAnimator.INFINITE
        valueAnimator?.repeatMode = ValueAnimator.RESTART
        valueAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Maps progress 0..1 to 0..360 degrees; e.g. 0.25 puts the arc start at 90 degrees.
            startAngle = value * 360
            invalidate()
        }
        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // A freshly built animator is never running, so this always starts it.
        if (valueAnimator?.isRunning == false) {
            valueAnimator?.start()
        }
        return valueAnimator!!
    }

}
