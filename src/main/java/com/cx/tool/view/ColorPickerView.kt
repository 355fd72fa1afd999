/*
 * Shows a bitmap scaled to fit and centered, a draggable ring whose inner disc is filled with the
 * bitmap pixel under its center, and a round magnifier in the top-left corner showing the bitmap
 * around that pixel. setImageBitmap first installs the magnifier's BitmapShader and then fits the
 * image. Both paths end in setCenterPoint, which maps the ring center through imageMatrix back to
 * a bitmap pixel and re-aims the shader. onDraw reads that pixel's color into colorStr, which
 * nowColor exposes. A touch that starts inside moveRect drags the ring; other touches go to View.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * Ring radii in pixels. The gap between them is the white border drawn around the sampled
     * color.
     */
    private val outerCircleRadius = DimensionUtil.dip2px(context, 40f)
    private val innerCircleRadius = DimensionUtil.dip2px(context, 35f)
    private var centerX = 0f
    private var centerY = 0f
    private val moveRect = RectF()
    private var containRect = false
    /**
     * Maps bitmap pixels to view coordinates. Only scale and translate are ever set on it, which
     * setCenterPoint relies on when inverting it.
     */
    private val imageMatrix = Matrix()
    private val imagePaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }
    private val colorPaint = Paint().apply {
        color = Color.BLACK
        isAntiAlias = true
    }
    private val helpPointPaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }
    private var mBmp: Bitmap? = null
    /**
     * Magnifier radius. The ShapeDrawable is a 2*radius square at the view origin, and its center
     * (radius, radius) is where the sampled pixel appears and where the red dot is drawn.
     */
    private val radius = outerCircleRadius
    /**
     * Scale of the shader bitmap relative to the source. setCenterPoint multiplies by the same
     * value, so the shader matrix stays aligned with it.
     */
    private val factor = 1
    private val shapeDrawable = ShapeDrawable(OvalShape())
    private val mMatrix = Matrix()
    /**
     * Scratch array for Matrix.getValues, reused on every call.
     */
    private val values = FloatArray(9)
    /**
     * Ring center in bitmap pixel coordinates, read by getBmpColor.
     */
    private val nowPoint = PointF()
    /**
     * Last sampled color as #aarrggbb, or null when the ring center lies outside the bitmap.
     */
    private var colorStr: String? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) {
            return
        }
        if (mBmp == null) {
            return
        }
        canvas.drawBitmap(mBmp!!, imageMatrix, imagePaint)
        // White outer disc. The inner disc drawn over it leaves a ring of width outerCircleRadius
        // minus innerCircleRadius.
        canvas.drawCircle(centerX, centerY, 1f * outerCircleRadius, imagePaint)
        // The color is sampled while drawing, so colorStr reflects the last drawn frame. Off the
        // bitmap, colorStr becomes null while colorPaint keeps its previous color, which is black
        // at first.
        val bmpColor = getBmpColor()
        colorStr = bmpColor
        if (bmpColor != null) {
            colorPaint.color = Color.parseColor(bmpColor)
        }
        canvas.drawCircle(centerX, centerY, 1f * innerCircleRadius, colorPaint)
        shapeDrawable.draw(canvas)
        canvas.drawCircle(radius.toFloat(), radius.toFloat(), 10f, helpPointPaint)
    }

    private fun centerImage(width: Int, height: Int) {
        if (mBmp == null) {
            return
        }
        if (width <= 0 || height <= 0) {
            return
        }
        // Fit-inside scale, the smaller of the height and width ratios. Example: a 1000x800 view
        // and a 500x500 bitmap give min(1.6, 2) = 1.6.
        val mScaleX = 1f * height / mBmp!!.height
        val mScaleY = 1f * width / mBmp!!.width
        val mScale = minOf(mScaleX, mScaleY)
        // Scaling about the bitmap center and then shifting by half the size difference puts the
        // bitmap center on the view center. In the example, translate (250, 150) places the bitmap
        // at x 100..900, y 0..800.
        val translateX = ((width - mBmp!!.width) / 2).toFloat()
        val translateY = ((height - mBmp!!.height) / 2).toFloat()
        imageMatrix.setTranslate(0f, 0f)
        imageMatrix.setScale(mScale, mScale, mBmp!!.width / 2f, mBmp!!.height / 2f)
        imageMatrix.postTranslate(translateX, translateY)
        // This must follow the matrix update so the sampled point uses the new mapping. The point
        // is the one under the ring, wherever the user left it.
        setCenterPoint(centerX, centerY)
    }

    private fun loadScanBmp(bmp: Bitmap) {
        // With factor 1 this is a same-size copy. REPEAT tiling means the magnifier shows repeated
        // tiles of the image wherever its area reaches past the bitmap edge.
        val dstBmp = Bitmap.createScaledBitmap(bmp, bmp.width * factor, bmp.height * factor, true)
        val bmpShader = BitmapShader(
            dstBmp,
            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
        )
        shapeDrawable.paint.shader = bmpShader
        shapeDrawable.setBounds(0, 0, radius * 2, radius * 2)
    }

    private fun getBmpColor(): String? {
        // The coordinate is truncated to a pixel index and accepted only inside 0..width-1 and
        // 0..height-1, where getPixel works. getPixel returns ARGB, so %08x yields aarrggbb: for
        // example, 0xFF112233 becomes #ff112233.
        return if (nowPoint.x.toInt() in 0 until mBmp!!.width && nowPoint.y.toInt() in 0 until mBmp!!.height) {
            val pixel = mBmp!!.getPixel(nowPoint.x.toInt(), nowPoint.y.toInt())
            // 补足8位，保证透明像素也能被Color.parseColor解析
            "#" + String.format("%08x", pixel)
        } else {
            LogUtils.e("超出位图大小")
            null
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A drag starts only if the down event lands inside moveRect. containRect then gates
            // every move event in that gesture.
            MotionEvent.ACTION_DOWN -> containRect = moveRect.contains(event.x, event.y)
            MotionEvent.ACTION_MOVE -> if (containRect) {
                val x = event.x
                val y = event.y
                // Both calls get the same point, so the sampled pixel, the magnifier and the
                // ring's hit area move together.
                setCenterPoint(x, y)
                moveColorPicker(x, y)
                invalidate()
            }

            else -> {}
        }
        // Returning true when the down lands in moveRect is what keeps the move events of that
        // gesture coming to this view.
        return super.onTouchEvent(event) || containRect
    }

    /**
     * 设置放大镜的位置。
     *
     * @param x 坐标点x轴
     * @param y 坐标点y轴
     */
    private fun setCenterPoint(x: Float, y: Float) {
        // 获取图片的缩放值
        imageMatrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val scaleY = values[Matrix.MSCALE_Y]
        val transX = values[Matrix.MTRANS_X]
        val transY = values[Matrix.MTRANS_Y]
        //计算当前触摸点在原始位图的像素位置
        val originX = (x - transX) / scaleX
        val originY = (y - transY) / scaleY
        // 设置着色器的矩阵
        shapeDrawable.paint.shader?.let {
            // 设置BitmapShader的矩阵
            // 这里使用扩大后的位图大小来设置矩阵
            mMatrix.setTranslate(
                radius - 1f * factor * originX,
                radius - 1f * factor * originY
            )
            // Shifting the shader by radius minus the pixel position puts that pixel at the
            // magnifier center. Before any bitmap is set the shader is null, so only nowPoint
            // changes.
            it.setLocalMatrix(mMatrix)
        }
        // 记录当前触摸点的坐标
        nowPoint.set(originX, originY)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The ring is centered before centerImage runs, so the setCenterPoint call inside
        // centerImage samples the view center.
        moveColorPicker(1f * width / 2, 1f * height / 2)
        centerImage(w, h)
    }

    /**
     * Changes only in onDraw, so after a move it lags until the view redraws.
     */
    public val nowColor: String?
      get() = colorStr



    fun setImageBitmap(bm: Bitmap) {
        mBmp = bm
        // The shader must exist before centerImage, so that centerImage's setCenterPoint call can
        // aim it.
        loadScanBmp(mBmp!!)
        // Before the first layout, width and height are 0 and centerImage returns early;
        // onSizeChanged fits the image later.
        centerImage(width, height)
        invalidate()
    }

    /**
     * 移动放大镜。
     *
     * @param x 坐标点x轴
     * @param y 坐标点y轴
     */
    private fun moveColorPicker(x: Float, y: Float) {
        centerX = x
        centerY = y
        // The hit area extends half the outer radius, by integer division, on each side of the
        // center. For example, a 120 px outer radius gives ±60 px.
        val circleRadius: Int = outerCircleRadius / 2
        moveRect[x - circleRadius, y - circleRadius, x + circleRadius] = y + circleRadius
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
