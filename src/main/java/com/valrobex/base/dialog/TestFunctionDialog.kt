/*
 * Shows a centered, wrap-content dialog from dialog_test_function whose image depends on useType.
 * Every close goes through the overridden dismiss, so the optional cancel callback runs.
 * Confirming runs confirmCallback and clears cancelCallback before dismissing, so a confirm never
 * also fires the cancel callback.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.valrobex.base.R

//开启测试功能相关dialog
class TestFunctionDialog constructor(
                context: Context,
                private val useType: String,
                private val confirmCallback: (() -> Unit),
                private var cancelCallback: (() -> Unit)? = null
) : Dialog(context, R.style.MyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_test_function)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.CENTER
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {

        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.test_function).setOnClickListener {
            confirmCallback()
            cancelCallback = null
            dismiss()
        }

        val im = findViewById<ImageView>(R.id.dialog_img)
        // Only an exact match with this literal picks the table_scan image, and any other useType
        // gets the word_scan image.
        if (useType == "表格识别") im.setImageResource(R.mipmap.table_scan_ys_ic1)
        else im.setImageResource(R.mipmap.word_scan_ys_ic1)

    }

    /**
     * dialog_off, the back key and outside calls all end here. cancelCallback is only cleared on
     * confirm, so a second dismiss call would invoke it again.
     */
    override fun dismiss() {
        cancelCallback?.invoke()
        super.dismiss()
    }
}
