/*
 * Shows a centered, full-width dialog from dialog_buy_vip. Tapping bug_vip_tv opens the purchase
 * screen through an Intent built on the Context the dialog was created with, and tapping close
 * only dismisses it.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.valrobex.base.R
import com.valrobex.base.constant.ClassConstant

//购买会员对话框
class BuyVipDialog constructor(context: Context): Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_vip)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.CENTER
        // A touch outside cancels the dialog, which also dismisses it, and the purchase screen is
        // not started.
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.bug_vip_tv).setOnClickListener {
            // The dialog closes before the purchase activity starts. The target class comes from
            // ClassConstant.BuyVipActivity, and LOW_VIP_CLOSE_PAY is always sent as true.
            dismiss()
            val intent = Intent(context, ClassConstant.BuyVipActivity)
            intent.putExtra("LOW_VIP_CLOSE_PAY", true)
            context.startActivity(intent)
        }

        findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }
}
