/*
 * The four treatments the scan screens offer, applied by ImageCsManage.
 */
package com.cx.tool.bean.scan;

/**
 * The picture treatments offered for a scanned page; YtBitmap keeps the page as taken.
 */
public enum BitmapCsType {
    YtBitmap,//原图
    ZqBitmap,//增强
    HdBitmap,//灰度
    HbBitmap//黑白
}
