package com.cx.tool.bean

/**
 * An ID photo size: its name and its pixels as "WxHpx".
 */
data class PhotoInfo(val name: String, val size: String)
