/*
 * Draws numbered outlines over detection results on a copy of an image, saves bitmaps to the
 * shared Pictures folder or copies files into app storage, and shrinks bitmaps that are too large.
 * getRecognitionResult paints each result's box and then calls getTextConfig, which uses the two
 * text-measuring helpers to fit the number inside that box. Results go back through callbacks
 * rather than return values, and the save methods report either success with the new file or
 * error.
 */
package com.ixravo.module_ruler.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Environment

import com.example.module_base.bean.EaseDLBean
import com.example.module_base.utils.DeviceUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.min

import me.goldze.mvvmhabit.base.BaseApplication

object BitmapUtils {

    /**
     * Starting text size in pixels for a box's number; getTextConfig only shrinks from here.
     */
    private val maxSize = 50f

    fun getRecognitionResult(origin: Bitmap, bean: EaseDLBean, isOval: Boolean,toDo : (Int, Bitmap) -> Unit) {
        val bitmap =
            Bitmap.createBitmap(origin.width, origin.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val paint2 = Paint()
        paint.color = Color.parseColor("#3E8DF7")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DeviceUtils.dp2px(BaseApplication.getContext(), 0.5f).toFloat()
        paint.isAntiAlias = true
        // Alpha 0x80 makes the fill half-transparent, so the image still shows through each box.
        paint2.color = Color.parseColor("#80333333")
        paint2.style = Paint.Style.FILL
        paint2.isAntiAlias = true
        //设置图片
        canvas.drawBitmap(origin, 0f, 0f, null)
        //绘制框
        bean.results?.mapIndexed { index, bean ->
            val left = bean.location!!.left.toFloat()
            val top = bean.location!!.top.toFloat()
            val right = bean.location!!.let { it.left + it.width }.toFloat()
            val bottom = bean.location!!.let { it.top + it.height }.toFloat()
            // The fill is drawn before the stroke so the blue edge sits on top and is not dimmed.
            if (isOval) {
                canvas.drawOval(
                    left, top, right, bottom, paint2
                )
                canvas.drawOval(
                    left, top, right, bottom, paint
                )
            } else {
                canvas.drawRect(
                    left, top, right, bottom, paint2
                )
                canvas.drawRect(
                    left, top, right, bottom, paint
                )
            }
            val config = getTextConfig(left, right, top, bottom, (index + 1).toString())
            //绘制序号
            canvas.drawText("${index + 1}", config.first, config.second, config.third)
        }
        // Called once, after all boxes are drawn.
        toDo((bean.results?.size?:0), bitmap)
    }

    private fun getTextConfig(
        left: Float,
        right: Float,
        top: Float,
        bottom: Float,
        text: String,
    ): Triple<Float, Float, Paint> {
        val paint = Paint()
        var size = maxSize
        paint.color = Color.WHITE
        paint.isAntiAlias = true

        paint.textSize = size
        // Lowers the size one pixel at a time until the number's ink is at most 90% of the box
        // width and at most half its height.
        while (getStringWidth(text, paint) > (right - left) * 0.9f || getStringHeight(
                text, paint
            ) > (bottom - top) * 0.5f
        ) {
            paint.textSize = --size
        }
        // Centres horizontally. With left 100, right 200 and a text width of 20, x = 100 + (100 −
        // 20) / 2 = 140.
        val leftTo: Float =
            (left + (right - left - getStringWidth(text, paint)) / 2)
        // drawText takes a baseline, so y is the box's middle plus half the text height. With top
        // 50, bottom 150 and a text height of 30, y = 50 + 130 / 2 = 115, which roughly centres
        // the digits vertically.
        val topTo: Float =
            (top + (bottom - top + getStringHeight(
                text, paint
            )) / 2)
        return Triple(leftTo, topTo, paint)
    }

    /**
     * getTextBounds gives the tight ink box of the glyphs, not the font's line height. A null
     * string throws.
     */
    private fun getStringHeight(string: String?, paint: Paint): Int {
        val bounds = Rect()
        paint.getTextBounds(string, 0, string!!.length, bounds)
        return bounds.height()
    }


    private fun getStringWidth(string: String?, paint: Paint): Int {
        val bounds = Rect()
        paint.getTextBounds(string, 0, string!!.length, bounds)
        return bounds.width()
    }

    /**
     * 保存图片到相册
     */
    fun saveImageToGallery(mBitmap: Bitmap, success: (File) -> Unit, error: () -> Unit) {
        var storePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).absolutePath
        //保存图片文件夹路径
        storePath += "/Scanner"
        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // The file name is the current time in milliseconds, so saves within the same millisecond
        // share a name.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            val isSuccess = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            //保存图片后发送广播通知更新数据库
            try {
                // Asks the media scanner to index the new file so it shows up in galleries.
                BaseApplication.getContext().sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.absolutePath)
                    )
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            if (isSuccess) {
                success(file)
            } else {
                error()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            error()
        }
    }

    /**
     * 保存图片到沙盒
     */
    fun saveImage(path: String, success: (File) -> Unit, error: () -> Unit) {
        // Copies the file at path into the app's private files directory under a millisecond-based
        // name. copyTo throws an IOException if the source is missing or the target already
        // exists, and both cases end in error.
        val file = File(path)
        val storePath = BaseApplication.getContext().filesDir
        if (!storePath.exists()) {
            storePath.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val toFile = File(storePath, fileName)
        try {
            val saveFile = file.copyTo(toFile)
            try {
                //保存图片后发送广播通知更新数据库
                BaseApplication.getContext().let {
                    it.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + toFile.absolutePath)
                        )
                    )
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            if (saveFile.exists()) {
                success(toFile)
            }else{
                error()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            error()
        }
    }

    /**
     * 大于1920就等比例压缩
     */
    fun scaleBitmap(bitmap: Bitmap,toDo : (Bitmap) -> Unit){
        val maxWidth = 1920
        val maxHeight = 1920

        // Bitmaps that are already within 1920×1920 are passed on unchanged, with no copy made.
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
            // 图片尺寸满足要求，直接可用
            toDo(bitmap)
            return
        }

        // 计算缩放比例
        val scaleRatio = min(
            maxWidth.toFloat() / bitmap.width,
            maxHeight.toFloat() / bitmap.height
        )

        // 创建缩放矩阵
        val matrix = Matrix()
        // The same factor on both axes keeps the aspect ratio. For 3840×2160 the two ratios are
        // 0.5 and about 0.89; the smaller one, 0.5, gives 1920×1080.
        matrix.postScale(scaleRatio, scaleRatio)

        // 缩放位图
        val scaledBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
        toDo(scaledBitmap)
    }

}
