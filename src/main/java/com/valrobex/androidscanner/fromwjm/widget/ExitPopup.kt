/*
 * Builds a wrap-content confirmation popup with a transparent background that outside taps do not
 * close; the cancel text dismisses it and setTitle changes its message.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valrobex.androidscanner.R

class ExitPopup(activity: FragmentActivity) : BasePopup(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private val mView: View
    /**
     * Left without a listener here so callers supply the confirm action, and that action must call
     * dismiss itself if the popup should close.
     */
    val mDiySure: TextView

    init {
        mView = LayoutInflater.from(activity).inflate(R.layout.diy_delete_popup_window, null)
        mDiySure = mView.findViewById(R.id.mDiySure)
        contentView = mView
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isOutsideTouchable = false
        animationStyle = R.style.renamePopup
        initEvent()
    }

    private fun initEvent() {
        mView.findViewById<TextView>(R.id.mDiyCancel).setOnClickListener { dismiss() }

    }

    fun setTitle(title: String) {
        mView.findViewById<TextView>(R.id.mLogoutText).text = title
    }
}
