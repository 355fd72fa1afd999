/*
 * A bottom sheet dialog for a watermark's text and colour. The init block wires the three swatches
 * to applyColor, and showDialog wires cancel and confirm to the given callback and then shows the
 * dialog. The colour lives in the instance, so it carries over if the same dialog is shown again.
 */
package com.cx.tool.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.cx.tool.R

/**
 * 描述：水印弹窗。The watermark text and its chosen colour (grey unless another is picked) go to the
 * callback.
 */
class NoEmbezzleDialog(activity: Activity) : Dialog(activity, R.style.MyDialog) {
    private var color = Color.GRAY

    init {
        setContentView(R.layout.dialog_no_embezzle)
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
        // Maps each swatch id to the colour it applies when tapped.
        mapOf(R.id.mark_color_grey to Color.GRAY, R.id.mark_color_yellow to Color.parseColor("#FFFBBD11"),
            R.id.mark_color_red to Color.parseColor("#FFE53935"))
            .forEach { (id, value) -> findViewById<TextView>(id).setOnClickListener { applyColor(value) } }
    }

    fun applyColor(color: Int) {
        this.color = color
        for (id in intArrayOf(R.id.mark_color_grey, R.id.mark_color_yellow, R.id.mark_color_red)) {
            val swatch = findViewById<TextView>(id)
            // The selected swatch is the one whose text colour equals the chosen value, so each
            // swatch's text colour must match the colour it is mapped to.
            swatch.isSelected = swatch.currentTextColor == color
        }
    }

    fun showDialog(callBack: CallBack) {
        val markEt = findViewById<EditText>(R.id.water_mark_et)
        findViewById<TextView>(R.id.dialog_off).setOnClickListener { dismiss() }
        // An empty text is ignored and the dialog stays open. Each call to showDialog replaces the
        // earlier listeners and callback.
        findViewById<TextView>(R.id.water_mark_ok).setOnClickListener {
            val text = markEt.text.toString()
            if (text.isNotEmpty()) {
                callBack.onConfirm(text, color)
                dismiss()
            }
        }
        show()
    }

    fun interface CallBack {
        fun onConfirm(text: String, color: Int)
    }
}
