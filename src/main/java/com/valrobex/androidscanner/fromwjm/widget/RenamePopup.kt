/*
 * Shows a focusable, wrap-content popup for typing a new name, built on BasePopup. init sets the
 * inflated layout as content with a transparent background and wires the cancel button. A caller
 * fills the field with setCurrentName, attaches its own click handler to mDiySure, and reads the
 * trimmed text with getRenameContext.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.fromwjm.util.hideKeyboard
import com.valrobex.androidscanner.fromwjm.util.showSoftInput

class RenamePopup(activity: FragmentActivity) :
    BasePopup(activity, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT) {
    private val mView: View = LayoutInflater.from(activity).inflate(R.layout.diy_rename_popup_window, null)
    /**
     * No listener is set on it here, so the caller decides what confirming does.
     */
    val mDiySure: TextView

    private fun initEvent() {
        mView.findViewById<TextView>(R.id.mDiyCancel).setOnClickListener {
            dismiss()
            val editText = mView.findViewById<EditText>(R.id.mRenameInput)
            hideKeyboard(editText)
        }
    }

    fun getRenameContext(): String {
        // Trimmed, so "  scan 1 " returns "scan 1" and a field of only spaces returns an empty
        // string.
        return mView.findViewById<EditText>(R.id.mRenameInput).text.toString().trim()
    }

    fun setCurrentName(name: String) {
        val editText = mView.findViewById<EditText>(R.id.mRenameInput)
        editText.setText(name)
        // Puts the cursor after the prefilled name so typing continues from its end.
        editText.setSelection(name.length)
        showSoftInput(activity, editText)
    }

    init {
        mDiySure = mView.findViewById(R.id.mDiySure)
        contentView = mView
        setBackgroundDrawable(ColorDrawable(0))
        // Focus lets the EditText take keyboard input, and outside touches do not close the popup.
        isFocusable = true
        isOutsideTouchable = false
        animationStyle = R.style.renamePopup
        initEvent()
    }
}
