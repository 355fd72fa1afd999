/*
 * A full-width popup of capture tips whose button dismisses it and then forwards the click.
 */
package com.valrobex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.valrobex.base.R

/**
 * 描述：证件照拍摄须知。知道了 closes it (and runs the given listener, if any).
 */
class KnowCasePopupWindow(context: Context, listener: View.OnClickListener?) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_know_case, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    init {
        contentView.findViewById<View>(R.id.know_tv).setOnClickListener {
            dismiss()
            // The listener receives the 知道了 view and runs after the popup has closed; with a null
            // listener the button only closes it.
            listener?.onClick(it)
        }
    }
}
