package com.valrobex.androidscanner.discern.bean

class DiscernResultBean(
    // Path of this picture
    var filePath: String,

    // Name of this picture
    var fileName: String?,

    // Formatted text recognized from this picture
    var feiD: String = "",
    // unformatted text
    var nFeiD: String = "",

    // 当前图片行距，处理多张图片字符间隔
    var lineHe: Int = 1
) {

    /**
     * Returns the formatted text when isFeiD is true, otherwise the unformatted text.
     */
    fun getNowText(isFeiD: Boolean) =
        if (isFeiD) feiD else nFeiD
}
