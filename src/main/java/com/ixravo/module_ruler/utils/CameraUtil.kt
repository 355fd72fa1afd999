package com.ixravo.module_ruler.utils

import android.util.Size

import kotlin.math.abs

/**
 * size of closest preview
 */
fun getCloselyPreSize(isPortrait: Boolean, surfaceWidth: Int, surfaceHeight: Int, preSizeList: List<Size>): Size? {
    var ReqTmpWidth: Int
    var ReqTmpHeight: Int
    // When is the portrait screen, the width is greater than the height
    if (isPortrait) {
        ReqTmpWidth = surfaceHeight
        ReqTmpHeight = surfaceWidth
    } else {
        ReqTmpWidth = surfaceWidth
        ReqTmpHeight = surfaceHeight
    }

    // accurate match
    for (size in preSizeList) {
        if (size.width == ReqTmpWidth && size.height == ReqTmpHeight) {
            return size
        }
    }
    // match size ratio
    val reqRatio: Float = ReqTmpWidth.toFloat() / ReqTmpHeight
    var deltaRatioMin = Float.MAX_VALUE
    var retSize: Size? = null
    for (size in preSizeList) {
        val curRatio: Float = size.width.toFloat() / size.height
        val deltaRatio = abs(reqRatio - curRatio)
        // A strict comparison keeps the first of equally close ratios. Resolution is ignored. An
        // empty list or a zero requested height returns null.
        if (deltaRatio < deltaRatioMin) {
            deltaRatioMin = deltaRatio
            retSize = size
        }
    }
    return retSize
}
