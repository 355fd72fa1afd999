/*
 * Copies local files into a disk LRU cache under a "bmpCache" directory and decodes cached entries
 * back into Bitmaps. One shared instance is created by initDiskLruCacheManage and read through
 * diskLruCacheManageInstant. The init block opens the cache. bmpCache writes an entry on the IO
 * dispatcher from a main-thread coroutine scope, getCacheBmp reads it back by the same hashed key,
 * and stop cancels that scope.
 */
package com.valrobex.base.util.disklrucache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.valrobex.base.util.LogUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiskLruCacheManage(mContext: Context) {
    private val mainScope = MainScope()

    private var diskLruCache: DiskLruCache? = null

    companion object {
        // 10M
        const val MAX_SIZE = 10 * 1024 * 1024
        const val dir = "bmpCache"

        private var diskLruCacheManage: DiskLruCacheManage? = null

        /**
         * Only the first call creates the instance; later calls keep it, whatever Context they
         * pass.
         */
        fun initDiskLruCacheManage(mContext: Context) {
            if (diskLruCacheManage == null) {
                diskLruCacheManage = DiskLruCacheManage(mContext)
            }
        }

        /**
         * requireNonNull throws NullPointerException with "DiskLruCacheManage no init" if init has
         * not run, so this getter returns a non-null instance or throws.
         */
        val diskLruCacheManageInstant: DiskLruCacheManage?
            get() = Objects.requireNonNull(diskLruCacheManage, "DiskLruCacheManage no init")
    }

    fun bmpCache(filePath: String) {
        // 开一个线程去处理磁盘缓存创建
        mainScope.launch {
            withContext(Dispatchers.IO) {
                LogUtils.showLog("开始缓存...")
                diskLruCache?.run {
                    // The key is the hash of the file path, derived the same way in getCacheBmp,
                    // so reading with the same path finds this entry; if edit yields null, nothing
                    // is written.
                    edit(DiskLruUtil.hashKeyForDisk(filePath))?.apply {
                        // Index 0 is the single value slot, matching valueCount 1 passed to open.
                        val out = newOutputStream(0)
                        val copied = downloadUrlToStream(filePath, out)
                        out.close()
                        // The entry is committed only when the whole copy succeeded; otherwise the
                        // edit is aborted.
                        if (copied) {
                            commit()
                        } else {
                            abort()
                        }
                        diskLruCache!!.flush()
                    }

                }
            }
            // This runs after withContext returns, so the log follows the write, on the main
            // dispatcher.
            launch {
                LogUtils.showLog("图片文件的缓存路径：$filePath")
            }
        }

    }

    /**
     * 文件copy写入
     * @param urlString  文件路径
     * @param outputStream 缓存信息
     * @return true 转换成功
     */
    internal fun downloadUrlToStream(urlString: String, outputStream: OutputStream): Boolean {
        val file = File(urlString)
        try {
            val inputStream = FileInputStream(file)
            val out = BufferedOutputStream(outputStream)
            var byt: Int
            // Copies one byte at a time until read returns -1 at end of file; the buffered wrapper
            // batches writes.
            while (true) {
                byt = inputStream.read()
                if (byt != -1) out.write(byt) else break
            }
            // The wrapper is never closed here, so this flush pushes buffered bytes out before the
            // caller closes the underlying stream.
            out.flush()
            inputStream.close()
            return true
        } catch (e: Exception) {
            // Any exception, such as a missing file, is logged and the method returns false.
            LogUtils.e("Error in downloadBitmap - $e")
        }
        return false
    }


    /**
     * 根据已经缓存过的图片的key得到缓存的图片信息
     * @param url 图片key
     * @return Bitmap
     */
    fun getCacheBmp(url: String): Bitmap? {
        try {
            val key: String = DiskLruUtil.hashKeyForDisk(url)
            val snapShot: DiskLruCache.Snapshot? = diskLruCache!![key]
            // A null snapshot means no entry exists for this key, so the result is null.
            return if (snapShot != null) {
                // Closing the snapshot closes its input stream.
                snapShot.use { BitmapFactory.decodeStream(it.getInputStream(0)) }
            } else null
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        return null
    }

    private fun getCacheDir(context: Context, uniqueName: String): File {
        val cachePath: String =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                context.externalCacheDir!!.path
            } else {
                context.cacheDir.path
            }
        return File(cachePath + File.separator + uniqueName)
    }

    fun stop() {
        mainScope?.cancel()
    }

    /**
     * diskLruCache starts null, so each new instance opens the cache; on IOException it stays null
     * and bmpCache does nothing.
     */
    init {
        if (diskLruCache == null || diskLruCache!!.isClosed()) {
            try {
                val diskCacheDir = getCacheDir(mContext, "bmpCache")
                if (!diskCacheDir.exists()) {
                    diskCacheDir.mkdirs()
                }
                // Version 1, one value per entry, size limit 10 * 1024 * 1024 = 10485760 bytes.
                diskLruCache =
                    DiskLruCache.open(diskCacheDir, 1, 1, MAX_SIZE.toLong())
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtils.e("diskLruCache 初始化失败:${e.message}")
            }
        }
    }
}
