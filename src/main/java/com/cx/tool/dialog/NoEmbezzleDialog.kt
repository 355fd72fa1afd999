package com.cx.tool.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.cx.tool.R

/**
 * 描述：水印弹窗。The watermark text and its size (10 to 40) go to the callback.
 */
class NoEmbezzleDialog(activity: Activity) : Dialog(activity, R.style.MyDialog) {

    init {
        setContentView(R.layout.dialog_no_embezzle)
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
    }

    fun showDialog(callBack: CallBack) {
        val markEt = findViewById<EditText>(R.id.water_mark_et)
        val sizeSb = findViewById<SeekBar>(R.id.water_mark_size_sb)
        findViewById<TextView>(R.id.dialog_off).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.water_mark_ok).setOnClickListener {
            val text = markEt.text.toString()
            if (text.isNotEmpty()) {
                callBack.onConfirm(text, 10 + sizeSb.progress)
                dismiss()
            }
        }
        show()
    }

    fun interface CallBack {
        fun onConfirm(text: String, size: Int)
    }
}
