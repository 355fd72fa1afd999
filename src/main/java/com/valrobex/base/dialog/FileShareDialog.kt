/*
 * A bottom sheet that shares one file. Each time it opens, showDialog binds both share buttons to
 * the given path. Sharing the image happens at once, while the PDF option builds the PDF on
 * CameraThreadPool and shares it from that thread.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.valrobex.base.R
import com.valrobex.base.bean.PreViewBean
import com.valrobex.base.manage.PDFCreateManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.camera.CameraThreadPool

/**
 * 描述：分享弹窗。In ModeIcFile a picture is shared as it is (分享图片) or written into a PDF of
 * the same name and shared (分享PDF).
 */
class FileShareDialog(context: Context, private val mode: ShareMode) : Dialog(context, R.style.MyDialog) {

    enum class ShareMode { ModeIcFile }

    init {
        setContentView(R.layout.dialog_share_file)
        // Stretches the window to the full screen width and anchors it to the bottom edge.
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
        findViewById<View>(R.id.dialog_off).setOnClickListener { dismiss() }
    }

    fun showDialog(filePath: String) {
        findViewById<View>(R.id.share_image_tv).setOnClickListener {
            // Dismissing first closes the sheet before the share chooser appears.
            dismiss()
            ShareManage.getInstant().shareImage(context, filePath)
        }
        findViewById<View>(R.id.share_pdf_tv).setOnClickListener {
            dismiss()
            // Building the PDF is file work, so it runs off the UI thread; the PDF takes its name
            // from the image file's name.
            CameraThreadPool.execute {
                val pdfPath = PDFCreateManage.getInstant(CustomFileUtil.getFileName(filePath, ""))
                    .addMoreImageToPDF(listOf(PreViewBean(filePath)))
                ShareManage.getInstant().sharePDFFile(context, pdfPath)
            }
        }
        show()
    }
}
