/*
 * Plane-geometry helpers for the scan screens. They rotate a point about a center, find the min or
 * max of some ints, measure the distance between two points, take the bounding box of a four-point
 * crop outline and hit-test a point against a Path. Every function works only on its arguments,
 * except toMaxRect, which writes into the RectF it is given.
 */
package com.cx.tool.utils.scan

import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region

import java.util.Collections

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object PointUtils {
    private fun degreeToRadian(degree: Double): Double {
        return Math.PI * degree / 180
    }

    fun radianToDegree(radian: Double): Double {
        return radian * 180 / Math.PI
    }

    /**
     * 从center位置的某个点source通过旋转angle角度得到的坐标
     * @param center 中心点坐标
     * @param source 偏移前位置坐标
     * @param degree 旋转角度
     * @return 旋转后的坐标
     */
    fun obtainRationPoint(center: Point, source: Point, degree: Float): PointF {
        val mCenter = PointF(center)
        val mTemp = PointF()
        mTemp.x = source.x - mCenter.x
        mTemp.y = source.y - mCenter.y
        val mRotate = PointF()
        val radius = sqrt((mTemp.x * mTemp.x + mTemp.y * mTemp.y).toDouble())
        // The quadrant branches turn the offset into a polar angle in [0, 2π), measured from +x
        // toward +y. A source equal to center has no angle, so the center itself is returned.
        var angle = 0.0
        if (mTemp.x == 0f && mTemp.y == 0f) {
            return mCenter
        } else if (mTemp.x >= 0 && mTemp.y >= 0) { //点在Ⅰ象限
            angle = asin((mTemp.y / radius))
        } else if (mTemp.x < 0 && mTemp.y >= 0) { //点在Ⅱ象限
            angle = asin((abs(mTemp.x) / radius)) + Math.PI / 2
        } else if (mTemp.x < 0 && mTemp.y < 0) { //点在Ⅲ象限
            angle = asin((abs(mTemp.y) / radius)) + Math.PI //+PI=+180度
        } else if (mTemp.x >= 0 && mTemp.y < 0) { //点在Ⅳ象限
            angle = asin((mTemp.x / radius)) + Math.PI * 3 / 2 //+270=+360-90度
        }
        // A positive degree moves the angle toward +y, which on a y-down screen is clockwise.
        // Example: center (0,0), source (10,0), degree 90 gives angle 0, then mrad π/2, then the
        // result (0,10).
        val mrad = degreeToRadian(radianToDegree(angle) + degree)
        // Both coordinates are rounded to whole pixels before the center offset is added back.
        mRotate.x = (radius * cos(mrad)).roundToInt().toFloat()
        mRotate.y = (radius * sin(mrad)).roundToInt().toFloat()
        mRotate.x += mCenter.x
        mRotate.y += mCenter.y
        return mRotate
    }

    /**
     * Sorts a copy of the arguments and takes the last element. With no arguments the index is -1
     * and the call throws.
     */
    fun getMaxValue(vararg array: Int): Int {
        val list = array.toMutableList()
        Collections.sort(list)
        return list[list.size - 1]
    }

    /**
     * Sorts a copy the same way and takes the first element, so it also throws when called with no
     * arguments.
     */
    fun getMinValue(vararg array: Int): Int {
        val list = array.toMutableList()
        Collections.sort(list)
        return list[0]
    }

    fun distance4PointF(pf1: PointF, pf2: PointF): Float {
        return sqrt(((pf2.x - pf1.x) * (pf2.x - pf1.x) + (pf2.y - pf1.y) * (pf2.y - pf1.y)).toDouble()).toFloat()
    }

    fun toMaxRect(mCropPoints: Array<PointF>, mRect: RectF) {
//计算最大的上边界、下边界、左边界、右边界
        val lt = mCropPoints[0]
        // mCropPoints needs at least four entries, ordered left-top, right-top, right-bottom,
        // left-bottom.
        val rt = mCropPoints[1]
        val rb = mCropPoints[2]
        val lb = mCropPoints[3]
        // Each edge takes the outermost of the two corners that touch it. The indexed assignment
        // compiles to RectF.set(left, top, right, bottom).
        mRect[min(lt.x, lb.x), min(lt.y, rt.y), max(rt.x, rb.x)] = max(rb.y, lb.y)
    }

    fun pointInPath(path: Path, point: Point): Boolean {
        val rectF = RectF()
        path.computeBounds(rectF, true)
        // The path is rasterised into a Region clipped to its bounds, truncated to ints with
        // toInt, so containment is tested on whole pixels, not exact geometry.
        val region = Region()
        region.setPath(
            path,
            Region(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt())
        )
        return region.contains(point.x, point.y)
    }

    const val MAX_SCALE = 2f

    const val MIN_SCALE = .1f
}
