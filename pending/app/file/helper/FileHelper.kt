/*
 * Gathers stateless file and image helpers around the shared application context: downscaled
 * bitmap decoding, splitting a joined path string, JPEG saving, recursive suffix scanning and
 * file-name extraction. Scanning walks directories through DocumentFile. Above Android Q, paths
 * under /Android/data/ are reached as tree-document URIs; other paths are plain files. Saving
 * requests storage access before writing.
 */
package app.file.helper

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import androidx.documentfile.provider.DocumentFile
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.scanner.common.AppContext
import app.scanner.common.model.FileItem
import app.scanner.common.scan.FileScanConstants
import app.permission.request.PermissionRequester

/**
 * @Description :
 * 文件操作辅助类
 */
object FileHelper {

    /**
     * 根据路径读取缩略图
     */
    fun decodeSampledBitmap(path: String?): Bitmap? {
        // A null path short-circuits to null before any decoding.
        if (path == null) return null
        val context = AppContext.context
        var newBitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        // The first pass decodes only the bounds into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        try {
            // The target size is the shorter image side, capped at 2560 and at the screen width.
            // For example, a 4000x3000 image on a 1080-wide screen gives min(3000, 2560) = 2560,
            // then min(2560, 1080) = 1080.
            var maxImageSize = Math.min(options.outWidth, options.outHeight)
            val maxPreviewImageSize = 2560
            maxImageSize = Math.min(maxImageSize, maxPreviewImageSize)

            // If the application context is null, this throws a NullPointerException, which the
            // catch below turns into a null result.
            val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val point = Point()
            display.getSize(point)
            val width = point.x // 屏幕宽度

            maxImageSize = Math.min(maxImageSize, width)

            // The same capped size is passed as both required width and height.
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, maxImageSize, maxImageSize)
            options.inScaled = true

            // RGB_565 stores two bytes per pixel and keeps no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565

            // This switches back to a full decode so the second call returns real pixels at the
            // chosen sample size.
            options.inJustDecodeBounds = false

            newBitmap = BitmapFactory.decodeFile(path, options)
            return newBitmap
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return null
        }

    }


    /**
     * Empty pieces are dropped, so "a/#/b/#/" gives ["a", "b"], and an empty input gives an empty
     * list.
     */
    fun splitPaths(nData: String): List<String>{
        val list = ArrayList<String>()
        for (sequence in (nData.split("/#/"))) {
            if (sequence.isNotEmpty()){
                list.add(sequence);
            }
        }
        return list;
    }

    /**
     * 保存图片到sd卡
     */
    fun saveBitmap(bm: Bitmap?, path: String): Boolean {
        try {
            requestStoragePermission()
            val fileName = File(path)
            // use closes the stream even on failure. With a null bitmap nothing is compressed, yet
            // the file is still created or truncated and true is returned.
            BufferedOutputStream(FileOutputStream(fileName)).use { bos ->
                //第二个参数是照片质量 0-100
                bm?.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                bos.flush()
            }
            return true
        } catch (e: Exception) {
            println(e.message)
            return false
        }

    }


    /**
     * 扫描文件
     * @param fileSuffix 文件后缀，比如.txt
     */
    fun scanFiles(scanDir: String, fileList: MutableList<FileItem>, fileSuffix: String) {
        var files :Array<DocumentFile?>
        val context = AppContext.context
        // For example, "/storage/emulated/0/Android/data/x/" loses its trailing slash and storage
        // prefix, then becomes "Android%2Fdata%2Fx" after primary%3A.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            var file :DocumentFile
            if (scanDir.contains("/Android/data/")){
                var realPath = if (scanDir.endsWith("/")) scanDir.substring(0, scanDir.length - 1) else scanDir
                realPath = realPath.replace("/storage/emulated/0/", "")
                realPath = realPath.replace("/", "%2F")

                var pathUri = Uri.parse("${StoragePaths.DOCUMENT_ROOT_URI}/document/primary%3A${realPath}")
                file = DocumentFile.fromTreeUri(context, pathUri)!!
            }else{
                file = DocumentFile.fromFile(File(scanDir))
            }
            // A missing directory returns without touching fileList.
            if (file == null || !file.exists()){
                return
            }
            files = file.listFiles()
        }else{
            val file: DocumentFile = DocumentFile.fromFile(File(scanDir))//创建DocumentFile
            if (!file.exists()){
                return
            }
            files = file.listFiles()
        }

        // Subdirectories recurse by turning their URI back into a decoded file path, so each call
        // rebuilds its own DocumentFile. Matches are appended to the shared fileList in listing
        // order.
        for (file in files) {
            if (file!!.isDirectory) {
                var dirPath = (file.getUri()).toString()
                scanFiles(Uri.decode(StoragePaths.toFilePath(dirPath)), fileList, fileSuffix)
            }
            if (file.isFile) {
                var name = file.name
                if (name == null) name = "未知"
                // The suffix match is case-sensitive, so ".txt" does not match "A.TXT". Nameless
                // files use a placeholder name, which still gets the suffix test.
                if (name.endsWith(fileSuffix)) {
                    fileList.add(FileItem(file))
                }
            }
        }

    }


    /**
     * 请求sd权限
     */
    fun requestStoragePermission() {
        val context = AppContext.context
        // Both access requests are issued only when checkPermission reports true for
        // MANAGE_EXTERNAL_STORAGE.
        if (PermissionRequester.checkPermission(
                context,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            FileScanConstants.request(FileScanConstants.STORAGE_ACCESS)
            FileScanConstants.request(FileScanConstants.DOCUMENT_ACCESS)
        }
    }

    /**
     * 根据路径获取最后的文件名
     */
    fun getFileName(path: String?, endWith: String): String {
        // A null path returns the default name without appending endWith.
        var path = path ?: return "新的图片"
        var fileName = "新的图片"
        // For example, "/sdcard/a/pic.jpg" gives start 10 and end 13, so the result is "pic", plus
        // endWith if one is given.
        val start = path.lastIndexOf("/") + 1
        val end = path.lastIndexOf(".")
        try {
            // With no dot, or a dot before the last slash, the substring throws and the default
            // name is kept.
            fileName = path.substring(start, end)
        } catch (e: Exception) {
            // 截取失败时使用默认文件名
        }

        if (!TextUtils.isEmpty(endWith)) {
            fileName += endWith
        }

        return fileName
    }


}
