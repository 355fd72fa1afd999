/*
 * A bottom sheet dialog offering two ways to get a signature. useSignTheme labels both items,
 * wires them to the callback and shows the dialog. setCallBack may be called before or after it,
 * because the callback is read only when an item is tapped.
 */
package com.cx.tool.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.cx.tool.R

/**
 * 描述：签名来源弹窗。Each choice hands its own text to the callback: shouXSign for a photo of the
 * signature, the other for a picture from the gallery.
 */
class FileShareDialog(activity: Activity) : Dialog(activity, R.style.MyDialog) {
    private var callBack: CallBack? = null

    init {
        setContentView(R.layout.dialog_file_share)
        // Set after setContentView, making the dialog full width and placing it at the bottom of
        // the screen.
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
        findViewById<TextView>(R.id.dialog_off).setOnClickListener { dismiss() }
    }

    fun useSignTheme(): FileShareDialog {
        for (id in intArrayOf(R.id.share_item1, R.id.share_item2)) {
            val item = findViewById<TextView>(id)
            // Reads the label at tap time, so the text set just below is what arrives, and callers
            // compare it with shouXSign. Tapping an item does not dismiss the dialog, and with no
            // callback set a tap does nothing.
            item.setOnClickListener { callBack?.onChoice(item.text.toString()) }
        }
        findViewById<TextView>(R.id.share_item1).text = shouXSign
        findViewById<TextView>(R.id.share_item2).text = "相册导入"
        show()
        return this
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    fun interface CallBack {
        fun onChoice(text: String)
    }

    companion object {
        val shouXSign = "拍照签名"
    }
}
