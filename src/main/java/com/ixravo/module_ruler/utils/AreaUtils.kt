/*
 * Measures in the poses' own units. Distance is the straight line between pose translations, and
 * area comes from summed cross products of the points.
 */
package com.ixravo.module_ruler.utils

import com.huawei.hiar.ARPose
import kotlin.math.sqrt

/** Lengths and areas in metres between AR poses. */
object AreaUtils {

    /**
     * Straight-line distance between the translations: (0,0,0) to (3,4,0) gives 5.
     */
    fun getDistance(p1: ARPose, p2: ARPose): Double {
        val dx = (p1.tx() - p2.tx()).toDouble()
        val dy = (p1.ty() - p2.ty()).toDouble()
        val dz = (p1.tz() - p2.tz()).toDouble()
        return sqrt(dx * dx + dy * dy + dz * dz)
    }

    /** The area of the polygon through the points (x, y, z) in order, in square metres. */
    fun getArea(points: Array<DoubleArray>): Double {
        // Half the length of the sum of the edges' cross products (the polygon's normal).
        val normal = DoubleArray(3)
        for (i in points.indices) {
            val a = points[i]
            // Wraps to the first point so the closing edge is included. A first point repeated at
            // the end adds a zero term.
            val b = points[(i + 1) % points.size]
            normal[0] += a[1] * b[2] - a[2] * b[1]
            normal[1] += a[2] * b[0] - a[0] * b[2]
            normal[2] += a[0] * b[1] - a[1] * b[0]
        }
        // Taking the length rather than a signed value means either winding gives the same area.
        // For the unit square in the xy plane, the z sums are 0+1+1+0 = 2, halved to 1. Fewer than
        // three points give 0.
        return sqrt(normal[0] * normal[0] + normal[1] * normal[1] + normal[2] * normal[2]) / 2
    }
}
