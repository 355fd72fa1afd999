/*
 * Holds file-system and bitmap helpers that other classes call directly. Two formats are shared
 * across them: the "/#/"-separated path string that toLocalStringPath builds and toLocalPathList
 * splits, and image paths placed under DocumentManage.imageSavePath or the discern root. The image
 * helpers decode bitmaps scaled down to the screen, rotate them, and write them as JPEG or PNG.
 * Many I/O failures are logged or printed and turned into null, false, 0 or a fallback name
 * instead of being thrown.
 */
package com.valrobex.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.WindowManager
import androidx.documentfile.provider.DocumentFile
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valrobex.base.NewBaseApplication
import com.valrobex.base.bean.ScanFileBean
import com.valrobex.base.constant.MConstant
import com.valrobex.base.manage.DocumentManage
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.min
import org.apache.poi.util.IOUtils

object CustomFileUtil {
    /**
    * ********************************************************************
    **********************************************************************
    *********************************文件操作*****************************
    **********************************************************************
    **********************************************************************
    */


    /**
     * 获取文件名
     * @param filePath 文件路径
     */
    fun getFileName(filePath: String?, endWith: String = ""): String {
        filePath ?:run {
            return "新的图片"
        }
        // Takes the text between the last slash and the last dot: "/a/b/photo.jpg" gives start 4,
        // end 10 and "photo", and endWith "_1" makes "photo_1". A path with no dot, or with its
        // last dot before its last slash, makes substring throw and yields the fallback name.
        val suffixS = filePath.lastIndexOf("/")
        var fileName = try {
            val suffixE = filePath.lastIndexOf(".")
            filePath.substring(suffixS + 1, suffixE)
        }catch (e:Exception){
            LogUtils.e("文件名获取异常:$filePath")
            "新的图片"
        }

        if (!TextUtils.isEmpty(endWith)){
            fileName+=endWith;
        }
        return fileName
    }

    /***
     * 获取文件末尾文件地址
     * @param filePath 文件路径
     * @return
     */
    fun getEndDirName(filePath: String): String {
        // Drops the discern root, then keeps the last segment seen before the first one that
        // contains a dot, so "<root>/docs/scan/a.pdf" yields "scan". If the first segment already
        // has a dot, the result is empty.
        val removeDisPath = filePath.replace(NewBaseApplication.getDiscernPath()+File.separator, "")
        val suffixS = removeDisPath.split("/")
        var tempEndPath = "";
        for (enDir in suffixS) {
            if (enDir.contains(".")) {
                break;
            } else {
                tempEndPath = enDir;
            }
        }
        return tempEndPath
    }

    fun isFileExists(path: String): Boolean {
        val file = File(path)
        return file.exists()
    }

    /**
     * 创建基础文件目录
     */
    fun createBasicDir() {
        // Without the all-files storage permission, nothing is created and no error is reported.
        if (XXPermissions.isGranted(
                NewBaseApplication.getContext(),
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            DocumentManage.createFileD(DocumentManage.imageSavePath)
            DocumentManage.createFileD(DocumentManage.fileSavePath)

            LogUtils.showLog("目录创建成功")
        }
    }

    /**
     * 删除文件
     * @param path 目标删除文件路径
     */
    fun deleteFile(path: String?): Boolean {
        if (path == null) return false
        val file = File(path)
        return if (file.exists()) {
            file.delete()
        } else false
    }



    /**
     * 文件路径字符串转集合
     * @param nData 路径字符串
     * @return 路径集合
     */
    fun toLocalPathList(nData: String): List<String> {
        // This is the inverse of toLocalStringPath: "/a.jpg/#//b.jpg/#/" splits into "/a.jpg",
        // "/b.jpg" and a trailing empty part, and that part is dropped like any other empty
        // segment.
        val suffixS = nData.split("/#/")
        val dataList = arrayListOf<String>()
        for (temp in suffixS) {
            if (temp.isNotEmpty())
                dataList.add(temp)
        }
        return dataList
    }

    /**
     * 转路径字符串
     * @param pathList 路径数组
     * @return 格式化后的路径字符串
     */
    fun toLocalStringPath(pathList: List<String>): String {
        // Every path, including the last, is followed by the "/#/" separator; an empty list gives
        // an empty string.
        val buffer = StringBuilder()
        for (path in pathList) {
            buffer.append("$path/#/")
        }
        return buffer.toString()
    }

    /**
     * 保存图片到本地
     * @param bm 图片bitmap
     * @param path 保存路径
     */
    fun saveFile(bm: Bitmap?, path: String) {
        try {
            createBasicDir()
            // A null bitmap still leaves an empty file, because the stream creates or truncates
            // the file before compress is skipped.
            val file = File(path)
            // use closes the stream also when compress or flush throws.
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bm?.compress(Bitmap.CompressFormat.JPEG, 80, bos) //JPEG 80% 的质量保存图片。

                bos.flush() //将缓存内容全部写入到输出流
            }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    /**
     * 保存图片到本地
     * @param bm 图片bitmap
     * @param path 保存路径
     */
    fun saveFilePng(bm: Bitmap?, path: String) {
        try {
            // Unlike saveFile, this method creates no directories, so the parent folder must
            // already exist.
            val file = File(path)
            val bos = BufferedOutputStream(FileOutputStream(file))
            // PNG is lossless, so Android ignores the quality value of 80 here.
            bm?.compress(Bitmap.CompressFormat.PNG, 80, bos) //PNG 格式保存图片。
            bos.flush() //将缓存内容全部写入到输出流
            bos.close() //关闭输出流并释放相关的系统资源
        } catch (e: Exception) {
            System.out.println(e.message) //有异常异常信息。
        }
    }

    /**
     * bitmap转字节流
     * @param bmp 源bitmap
     * @return byteArray
     */
    fun bitmapToBytes(bmp: Bitmap?): ByteArray? {
        if (bmp == null) return null
        val baos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    /**
     * 获取转换目录下的图片
     * @param scanDir 转换目录地址
     * @param fileList 用于存储的list
     * @param fileSuffix 文件后缀过滤器，传空则获取全部文件
     */
    fun getAllSuffixFile(
        scanDir: String,
        fileList: MutableList<ScanFileBean>,
        fileSuffix: String
    ) {
        val context = NewBaseApplication.getContext()
        // On SDK levels above MConstant.Build_VERSION the directory is read as a DocumentFile from
        // FileUriUtils; otherwise a plain file-backed DocumentFile is used.
        val sourceFile =
            if (Build.VERSION.SDK_INT > MConstant.Build_VERSION) FileUriUtils.getDocumentFile(
                context,
                scanDir
            ) else
                DocumentFile.fromFile(File(scanDir))

        if (!sourceFile.exists()) {
            LogUtils.showLog("转换文件目录不存在")
            return
        }

        val files = sourceFile.listFiles()
        for (tempFile in files) {
            if (tempFile.isDirectory) {
                // Subdirectories are walked recursively after their tree URI is turned back into a
                // decoded path.
                val newPath = FileUriUtils.treeToPath(tempFile.uri.toString())
                getAllSuffixFile(
                    Uri.decode(newPath),
                    fileList,
                    fileSuffix
                )
            }
            if (tempFile.isFile) {
                val name = tempFile.name ?: "未知"
                // The match is a substring test on the name, so an empty fileSuffix matches every
                // file. Matches are appended to the caller's list, which is never cleared here, so
                // repeated calls add up.
                if (name.contains(fileSuffix)) {
                    fileList.add(ScanFileBean(tempFile))
                }
                LogUtils.d("扫描文档:$name")
            }
        }

    }


    /**
     * 读地址取二进制byte
     * @param filePath
     * @return
     */
    fun toByteArray(filePath: String): ByteArray? {
        // Returns null when the file can't be opened or read; the error is only logged.
        var rdf: ByteArray? = null
        try {
            val inputStream: InputStream = FileInputStream(filePath)
            rdf = IOUtils.toByteArray(inputStream)
            inputStream.close()
        } catch (e: Exception) {
            LogUtils.e("路径下的文件获取失败")
        }
        return rdf
    }


    /**
     * 是否第一次进入
     * @param indexKey 在sp中存储的值
     * @param save 是否保存为true，默认null，调用两次后失效
     */
    fun isFirstInto(indexKey: String, save: Int? = null): Boolean {
        // Only the key's presence counts, not its stored value. With save null, the first call
        // stores true and returns true, and later calls return false. With any save value the key
        // isn't written, so calls keep returning true until one is made without save.
        val isInto = SPUtil.getInstance().exists(indexKey)
        if (isInto) {
            return false
        }
        if (save != null) {
            return true
        }
        SPUtil.getInstance().putBoolean(indexKey, true)

        return true
    }


    /**
     * ********************************************************************
    **********************************************************************
    *********************************图片处理*****************************
    **********************************************************************
    **********************************************************************
     */


    /**
     * 根据path获取图片，按屏幕宽度压缩尺寸
     * @param path 图片地址
     */
    fun getBitmap(path: String?): Bitmap? {
        if (path == null) return null

        val context = NewBaseApplication.getContext()
        var outWidth = 0
        var outHeight = 0
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // This first decode reads only the dimensions into options; no pixels are allocated.
        BitmapFactory.decodeFile(path, options)
        //--------计算合适的压缩尺寸-----
        try {
            //从圖片本身读取的宽高（统一选取较小值）
            outWidth = options.outWidth
            outHeight = options.outHeight
            // The target is the shorter side, capped at 2560 and then at the screen width. A
            // 4000x3000 photo on a 1080-pixel-wide screen gives 3000, then 2560, then 1080, which
            // is passed as both the required width and height.
            var min = min(outWidth, outHeight).toFloat()
            // 以2k为压缩标准
            val TEMP_MAX = 2560f
            if (min > TEMP_MAX) {
                min = TEMP_MAX
            }
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = Point()
            wm.defaultDisplay.getSize(size)
            var maxWidth = min
            maxWidth = min(maxWidth, size.x.toFloat())
            //计算合适的比例
            val n = ImageUtil.calculateInSampleSize(options, maxWidth.toInt(), maxWidth.toInt())
            options.inSampleSize = n
            options.inScaled = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            //真正解码
            options.inJustDecodeBounds = false
            // decodeFile returns null for a missing or unreadable file instead of throwing, so
            // null can come from here as well as from the catch blocks.
            val tempBitmap = BitmapFactory.decodeFile(path, options)
            LogUtils.showLog("处理后的文件大小：" + n + " ,min=" + maxWidth.toInt())
            return tempBitmap
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 以bitmap的中心点为圆形旋转
     * @param degrees 旋转角度
     * @param bitmap 源bitmap
     * @return 旋转后的新bitmap
     */
    fun rotateBitmap(degrees: Int, bitmap: Bitmap?): Bitmap? {

        bitmap ?: return null

        val matrix = Matrix()

        //首先位移到圆心，然后旋转，最后移开
        val x = bitmap.width / 2
        val y = bitmap.height / 2
        // Moves the centre to the origin, rotates, then moves it to (y, x), the centre of the
        // swapped-size target. For a 400x300 bitmap, the centre (200,150) ends at (150,200), the
        // middle of a 300x400 bitmap.
        matrix.postTranslate(-x.toFloat(), -y.toFloat())
        matrix.postRotate(degrees.toFloat())
        matrix.postTranslate(y.toFloat(), x.toFloat())


        // The result always has width and height swapped and has no alpha channel.
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap.height,
            bitmap.width,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(rotatedBitmap)
        canvas.drawBitmap(bitmap, matrix, null)
        // The source bitmap is recycled, so callers must not draw or read it after this call.
        bitmap.recycle()
        return rotatedBitmap
    }


    /**
     * 获取可用的内部存储空间大小
     * 返回mb
     * @return
     */
    fun getAllSize(): Long {
        //先得到手机的根目录
        val path = Environment.getExternalStorageDirectory()
        val statFs = StatFs(path.path)
        val blockSize = statFs.blockSizeLong
        val availableBlocks = statFs.availableBlocksLong
        // Available bytes divided twice by 1024 give MiB: 262144 free blocks of 4096 bytes are
        // 1073741824 bytes, which is returned as 1024.
        val totalMemoryKB = blockSize * availableBlocks / 1024 / 1024 //内部存储容量
        return totalMemoryKB

    }

    /**
     * 获取文件最后修改时间
     * @param file 被获取的文件
     */
    //\"yyyy/MM/dd HH:mm:ss\"
    const val mFormatType = "yyyy/MM/dd HH:mm:ss"
    fun getFileLastModifiedTime(file: File): String {
        // Formats with the default locale and time zone. A missing file has lastModified 0, which
        // formats as the epoch.
        val cal = Calendar.getInstance()
        val time = file.lastModified()
        val formatter = SimpleDateFormat(mFormatType)
        cal.timeInMillis = time
        return formatter.format(cal.time)
    }

    /**
     * 通过FileInputStream读取文件大小
     * @param file 被读取的文件
     * @return 文件大小
     */
    fun getFileSize(file: File): Long {
        var size: Long = 0
        if (file.exists()) {
            try {
                val fis = FileInputStream(file)
                // available() on a fresh stream gives the remaining byte count as an Int, so the
                // result is at most Int.MAX_VALUE. A missing file or an I/O error gives 0.
                size = fis.available().toLong()
                fis.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return size
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return B/KB/MB/GB
     */
    fun formatFileSize(fileS: Long): String {
        // "#.00" always prints two decimals: 512 gives "512.00B", 1536 gives "1.50KB" and 1048576
        // gives "1.00MB"; zero returns "0B" early.
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        val wrongSize = "0B"
        if (fileS == 0L) {
            return wrongSize
        }
        fileSizeString = if (fileS < 1024) {
            df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            df.format(fileS.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * 取新建图片的路径s
     * @param name 新的图片名
     */
    fun getUsuallyImagePath(name: String): String {

        // Puts the name plus the TimeUtils.getSaveName2 suffix under the image save directory;
        // ImageRenderListener writes extracted PDF images to paths made here.
        return DocumentManage.imageSavePath+File.separator+name + TimeUtils.getSaveName2() + ".jpg"
    }
    /**
     * 根据之前的路径取新建图片的路径s
     * @param path 原来的路径
     */
    fun getUsuallyImagePath2(path: String): String {

        // Keeps only the base name of path, so "/x/scan.png" becomes "<imageSavePath>/scan.jpg"
        // and inputs with the same base name map to the same file.
        return DocumentManage.imageSavePath+File.separator+ getFileName(path) + ".jpg"
    }

    fun getTemporaryPath(name: String): String {
        // Uses the same naming as getUsuallyImagePath, but under the discern root instead of the
        // image directory.
        return NewBaseApplication.getDiscernPath() + File.separator + name + TimeUtils.getSaveName2() + ".jpg"
    }
}
