/*
 * getMarkTextBitmap builds a transparent bitmap of the asked size, rotates its canvas 30 degrees
 * counter-clockwise about the centre and tiles the text over it. The four vars are read at each
 * call, so callers set them first. waterMarkUtilInstant is one shared instance, built lazily.
 */
package com.valrobex.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Draws a watermark layer: the text repeated slantwise over the whole picture, in mColor at
 * mAlpha, mTextSize sp high, inter dp between the copies.
 */
class WaterMarkUtil {
    var mColor = Color.GRAY
    var mTextSize = 18f
    var inter = 28f
    var mAlpha = 0.2f

    fun getMarkTextBitmap(context: Context, text: String, width: Int, height: Int): Bitmap {
        val density = context.resources.displayMetrics.scaledDensity
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = mColor
        // mAlpha 0.2 gives 51 of 255.
        paint.alpha = (mAlpha * 255).toInt()
        paint.textSize = mTextSize * density
        // coerceAtLeast(1) guards createBitmap, which rejects a zero or negative size.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.rotate(-30f, width / 2f, height / 2f)
        val stepX = paint.measureText(text) + inter * density
        val stepY = paint.textSize + inter * density
        // Rows and columns run from half a diagonal before the edges to half a diagonal past them,
        // so the rotated grid still reaches every corner: 1080 x 1920 gives a diagonal near 2203,
        // so y runs from about -1101 to 3021.
        val diagonal = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
        var y = -diagonal / 2
        while (y < height + diagonal / 2) {
            var x = -diagonal / 2
            while (x < width + diagonal / 2) {
                canvas.drawText(text, x, y, paint)
                x += stepX
            }
            y += stepY
        }
        return bitmap
    }

    companion object {
        val waterMarkUtilInstant by lazy { WaterMarkUtil() }
    }
}
