/*
 * Shows a bottom-anchored, full-width dialog from dialog_content_save. The sure button closes it
 * and then runs the callback passed to the constructor, while the cancel and off buttons only
 * close it.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.valrobex.base.R

//内容保存对话框
class ContentSavaDialog constructor(context: Context, private var method: (() -> Boolean)): Dialog(context, R.style.NoBackGroundDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_content_save)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.dialog_sure).setOnClickListener {
            // The dialog is dismissed before the callback runs, so any dialog the callback opens
            // appears after this one has closed.
            dismiss()
            method()
        }

        findViewById<View>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }
    }
}
