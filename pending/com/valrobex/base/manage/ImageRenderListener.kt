/*
 * Saves each image found while a PDF content stream is parsed: every ImageRenderInfo event writes
 * the image bytes to a new path from CustomFileUtil.getUsuallyImagePath. Each saved path is
 * appended with the "/#/" separator, so getSavePath returns the format that toLocalPathList
 * splits. A failed image is logged and skipped.
 */
package com.valrobex.base.manage

import com.itextpdf.kernel.pdf.canvas.parser.EventType
import com.itextpdf.kernel.pdf.canvas.parser.data.IEventData
import com.itextpdf.kernel.pdf.canvas.parser.data.ImageRenderInfo
import com.itextpdf.kernel.pdf.canvas.parser.listener.IEventListener
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import java.io.File

class ImageRenderListener : IEventListener {
    // 设置pdf中图片的存放路径
    private val savePath = StringBuilder()
    override fun eventOccurred(data: IEventData, type: EventType) {
        if (data is ImageRenderInfo) {
            try {
                val usuallyImagePath = CustomFileUtil.getUsuallyImagePath("文件扫描")
                val image = data.image
                val file = File(usuallyImagePath)
                file.writeBytes(image.imageBytes)
                savePath.append("$usuallyImagePath/#/")
            } catch (e: Exception) {
                LogUtils.e("图片转换失败")
            }
        }


    }

    // 获取pdf中图片的存放路径
    fun getSavePath(): String = savePath.toString()

    /**
     * Returning null asks the parser for every event type; eventOccurred ignores all but image
     * events.
     */
    override fun getSupportedEvents(): Set<EventType>? {
        return null
    }
}
