/*
 * Opens Android share sheets for local files. Each method turns a file path into a content URI
 * through the app's "<package>.fileprovider" FileProvider and sends it in an ACTION_SEND intent as
 * EXTRA_STREAM with a MIME type. The intent is then wrapped in a chooser titled by shareText. The
 * simple methods return early on a null path. initShareIntent instead builds one package-targeted
 * intent per matching app, leaves out Bluetooth targets, and offers those intents in its chooser.
 */
package com.valrobex.base.manage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

class ShareManage {

    /**
     * MIME types meant for shareFile's fileType argument; image is a wildcard that matches any
     * image subtype.
     */
    companion object{
        const val pdf="application/pdf"//.pdf
        const val txt="text/plain"//.txt
        const val doc="application/msword"//.doc
        const val xls="application/vnd.ms-excel"//.xls
        const val image="image/*"//格式的image
        /**
         * Returns a new instance on every call; the class holds no state beyond the shareText
         * constant.
         */
        fun getInstant(): ShareManage {
            return ShareManage()
        }
    }

    val shareText :String="Share"


    fun sharePDFFile(context: Context,filePath:String?) {
        if (filePath==null)return;
        // 使用Intent分享
        val shareIntent = Intent(Intent.ACTION_SEND)
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this provider authority, so the authority string must match the manifest
        // entry.
        val pdfUri: Uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(filePath))
        // Assigning flags replaces any earlier flags, so the URI grants have to be added after
        // this line, not before it.
        shareIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri)
        shareIntent.type = "application/pdf"


        context.startActivity(Intent.createChooser(shareIntent, shareText))
    }

    /**
     * 分享文件（指定格式）
     * @param context 上下文
     * @param filePath 文件路径
     * @param fileType 文件格式 pdf 、png等等格式
     */
   fun shareFile(context: Context,filePath:String?,fileType:String="*/*") {
        if (filePath==null)return;
        val shareIntent = Intent(Intent.ACTION_SEND)
        val imageUri: Uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(filePath))
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)

        shareIntent.type=fileType

        context.startActivity(Intent.createChooser(shareIntent, shareText))

    }


    fun shareImage(context: Context, imagePath: String?) {
        if (imagePath==null)return;
        val shareIntent = Intent()
        val imageUri: Uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(imagePath))
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        shareIntent.type = "image/*"
        context.startActivity(Intent.createChooser(shareIntent, shareText))
    }



    //分享逻辑一
    fun initShareIntent(context: Context, imagePath: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "application/pdf" // Change to "text/plain" for text files or "image/*" for images
        val packageManager = context.packageManager
        // Targets are found by the PDF MIME type; each targeted intent carries the type and the
        // file URI.
        val resInfos = packageManager.queryIntentActivities(shareIntent, 0)
        // If no app matches the PDF type, nothing is shown and no error is reported.
        if (resInfos.isNotEmpty()) {
            val pdfUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(imagePath))
            val intentList = ArrayList<Intent>()
            for (info in resInfos) {
                val targetedShareIntent = Intent(Intent.ACTION_SEND)
                targetedShareIntent.type = "application/pdf"
                // Each target gets the file itself.
                targetedShareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri)
                targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val activityInfo = info.activityInfo
                val packageName = activityInfo.packageName
                // Bluetooth targets are found by a substring test on the package or activity name
                // and left out of the chooser.
                if (packageName.contains("bluetooth") || activityInfo.name.contains("bluetooth")) continue

                // Add your logic here to handle specific apps
                if (packageName.contains("gm") || activityInfo.name.contains("mail")) {
                    // Handle Gmail
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "") // Put relevant content here
                } else if (packageName.contains("zxing")) {
                    // Handle other apps
                    // Add more cases as needed
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "") // Put relevant content here
                } else {
                    // Default case
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "") // Put relevant content here
                }
                // Pinning the package makes each targeted intent open only in the app it was built
                // for.
                targetedShareIntent.setPackage(activityInfo.packageName)
                intentList.add(targetedShareIntent)
            }
            // The first targeted intent becomes the chooser's main intent and the rest go in
            // EXTRA_INITIAL_INTENTS. If every target was skipped, removeFirstOrNull yields null
            // and the method returns without showing anything.
            val chooser = Intent.createChooser(intentList.removeFirstOrNull() ?: return, "Select app to share") ?: return
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
            chooser.putExtra(Intent.EXTRA_STREAM, pdfUri)
            try {
                // Only this method catches ActivityNotFoundException; the other share methods let
                // it reach the caller.
                context.startActivity(Intent.createChooser(chooser, shareText))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Can't find share component to share", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
