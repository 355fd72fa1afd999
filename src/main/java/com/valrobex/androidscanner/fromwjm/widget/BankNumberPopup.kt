/*
 * Builds a wrap-content popup from an inflated layout with a transparent background, a title text
 * set through setTitle, and one button that dismisses it.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valrobex.androidscanner.R

class BankNumberPopup(activity: FragmentActivity) : BasePopup(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private val mView: View
    /**
     * Exposed so callers can attach their own action, but setOnClickListener replaces the dismiss
     * listener set in initEvent, so a caller's listener must dismiss the popup itself.
     */
    val copyNumber: TextView

    init {
        mView = LayoutInflater.from(activity).inflate(R.layout.diy_bank_popup_window, null)
        copyNumber = mView.findViewById<Button>(R.id.mCopyNumber)
        contentView = mView
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        // Focusable but not outside-touchable, so taps outside the window do not close it.
        isOutsideTouchable = false
        animationStyle = R.style.renamePopup
        initEvent()
    }

    private fun initEvent() {
        mView.findViewById<Button>(R.id.mCopyNumber).setOnClickListener { dismiss() }

    }

    fun setTitle(title: String) {
        mView.findViewById<TextView>(R.id.mNumberText).text = title
    }
}
