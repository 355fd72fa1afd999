package com.ixravo.module_ruler.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.valrobex.base.util.SPUtil

import me.goldze.mvvmhabit.base.BaseApplication

/**
 * Pixels per millimetre on this display, computed once when this file is first loaded. This needs
 * the application context.
 */
val mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1F, BaseApplication.getContext().resources.displayMetrics)

private const val CALIBRATION_KEY = "ruler_pixels_per_mm"

/** Pixels per millimetre as last calibrated by coin, bank card or ruler; else the display's own. */
fun calibratedMillimetre(): Float = SPUtil.getInstance().getString(CALIBRATION_KEY, null)?.toFloat() ?: mm

fun saveCalibratedMillimetre(pixels: Float) = SPUtil.getInstance().putString(CALIBRATION_KEY, pixels.toString())

/**
 * A bank card's outline (or a ruler's length, by [realLength] and [aspect]) standing along the
 * screen's height at the ruler's present scale; dragging up or down lengthens or shortens it until
 * it covers the real one laid on the screen.
 */
class BankProofreadView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** The real object's long side, in millimetres. */
    var realLength = 85.6f
    var aspect = 53.98f / 85.6f
    /** The outline's long side, in pixels. */
    var lengthPixels = realLength * calibratedMillimetre()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lastY = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastY = event.y
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            lengthPixels = (lengthPixels + 2 * (event.y - lastY)).coerceIn(realLength, height.toFloat().coerceAtLeast(realLength))
            lastY = event.y
            invalidate()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        paint.color = Color.parseColor("#FF1E88E5")
        val w = lengthPixels * aspect
        canvas.drawRect((width - w) / 2, (height - lengthPixels) / 2, (width + w) / 2, (height + lengthPixels) / 2, paint)
    }
}
