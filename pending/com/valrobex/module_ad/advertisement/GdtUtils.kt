/*
 * Holds one shared download-confirmation listener that turns the SDK's info URL into a dialog,
 * built with the activity and callback, and shows it.
 */
package com.valrobex.module_ad.advertisement

import com.qq.e.comm.compliance.DownloadConfirmListener
import com.valrobex.module_ad.DownloadApkConfirmDialog

object GdtUtils {
    //广点通二次弹窗确认
    val DOWNLOAD_CONFIRM_LISTENER = DownloadConfirmListener { activity, i, s, back ->
        val info =
            DownloadApkConfirmDialog.getApkJsonInfoUrl(s)
        val dialog = DownloadApkConfirmDialog(activity, info, back)
        dialog.show()
    }
}
