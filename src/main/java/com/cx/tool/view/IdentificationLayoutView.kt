/*
 * Frames the first child, when it is an IdentificationView, with crop-mark lines. initLayout sizes
 * this layout to the child's rect plus lineHeight on every side, places the child inset by
 * lineHeight and stores the four corner points. onDraw then draws two lines from each corner
 * straight out to the nearest view edges. Until initLayout runs, all four points stay at (0, 0).
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.widget.FrameLayout

import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils

class IdentificationLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Margin in pixels between the child and this view's edges, which is also the length of each
     * corner line.
     */
    private val lineHeight = DimensionUtil.dip2px(context, 6f)
    private var bgColor:Int = Color.RED

     private var leftTopPoint:Point = Point()
     private var rightTopPoint:Point = Point()
     private var leftBottomPoint:Point = Point()
     private var rightBottomPoint:Point = Point()
     /**
      * Stroke width is never set, so the lines are hairlines. The color is copied from bgColor
      * once, when the paint is built.
      */
     private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = bgColor
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        LogUtils.showLog("step ---- onDraw")
       // Each corner gets one vertical and one horizontal line running outward, away from the
       // child, to the view border.
       canvas?.apply {
           //左上角
           drawLine(leftTopPoint.x.toFloat(),leftTopPoint.y.toFloat(),leftTopPoint.x.toFloat(),0f,linePaint)
           drawLine(leftTopPoint.x.toFloat(),leftTopPoint.y.toFloat(),0f,leftTopPoint.y.toFloat(),linePaint)
           //右上角
           drawLine(rightTopPoint.x.toFloat(),rightTopPoint.y.toFloat(),rightTopPoint.x.toFloat(),0f,linePaint)
           drawLine(rightTopPoint.x.toFloat(),rightTopPoint.y.toFloat(),width*1f,rightTopPoint.y.toFloat(),linePaint)
           //左下角
           drawLine(leftBottomPoint.x.toFloat(),leftBottomPoint.y.toFloat(),leftBottomPoint.x.toFloat(),height*1f,linePaint)
           drawLine(leftBottomPoint.x.toFloat(),leftBottomPoint.y.toFloat(),0f,leftBottomPoint.y.toFloat(),linePaint)
           //右下角
           drawLine(rightBottomPoint.x.toFloat(),rightBottomPoint.y.toFloat(),rightBottomPoint.x.toFloat(),height*1f,linePaint)
           drawLine(rightBottomPoint.x.toFloat(),rightBottomPoint.y.toFloat(),width*1f,rightBottomPoint.y.toFloat(),linePaint)

       }
    }

    fun initLayout(){
        // Does nothing unless the first child is an IdentificationView; any other children are
        // ignored.
        if(childCount > 0){
            val childAt = getChildAt(0)
            if(childAt is IdentificationView){
                val rect = childAt.getRect()
                // Example: a 200x100 rect and a lineHeight of 18 px give a 236x136 size and
                // corners (18,18), (218,18), (18,118) and (218,118).
                setMeasuredDimension(rect.width() + lineHeight * 2, rect.height() + lineHeight * 2)
                leftTopPoint.set(lineHeight,lineHeight)
                rightTopPoint.set(rect.width()+lineHeight,lineHeight)
                leftBottomPoint.set(lineHeight,rect.height()+lineHeight)
                rightBottomPoint.set(rect.width()+lineHeight,rect.height()+lineHeight)
                // The child is laid out at exactly its rect's size, inset by lineHeight from this
                // view's top-left corner.
                childAt.layout(leftTopPoint.x,leftTopPoint.y,rightBottomPoint.x,rightBottomPoint.y)
                invalidate()
            }
        }
    }
}
