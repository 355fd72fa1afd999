/*
 * Shows a bottom-anchored, full-width dialog from dialog_paper_test with two choices. skip_tv runs
 * the cancel callback and next_tv runs the confirm callback, and each runs before the dialog
 * dismisses itself.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.valrobex.base.R

//试卷测试功能对话框
class PaperTestFunctionDialog constructor(
            context: Context,
            private val confirmCallback: (() -> Unit),
            private val cancelCallback: (() -> Unit)
) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_paper_test)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM
        // Only outside touches are blocked, so the back key can still cancel the dialog. That path
        // closes it without running either callback.
        setCanceledOnTouchOutside(false)

        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.skip_tv).setOnClickListener {
            cancelCallback()
            dismiss()
        }

        findViewById<View>(R.id.next_tv).setOnClickListener {
            confirmCallback()
            dismiss()
        }
    }
}
