/*
 * Wraps a Dialog that shows an LVCircularRing and a message. The setters only store options and
 * return this for chaining, so they take effect at the next show(). show() inflates a fresh layout
 * and dialog each time, applies the options, shows the dialog and starts the ring. dismiss() stops
 * the ring, closes the dialog and drops the reference. isShowing changes only through these two
 * calls.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valrobex.androidscanner.R

class LoadingDialog(private val context: Context) {
    private var mLoadingDialog: Dialog? = null
    private var mLoadingView: LVCircularRing? = null
    private var msg = "验证中···"
    private var cancelable = true
    var isShowing = false
        private set
    private var cancelout = false

    fun setTitleText(msg: String): LoadingDialog {
        this.msg = msg
        return this
    }

    fun setCancelable(cancelable: Boolean): LoadingDialog {
        this.cancelable = cancelable
        return this
    }

    /**
     * Controls cancelling by a touch outside the dialog, separately from the back-key cancelling
     * set by setCancelable.
     */
    fun setCancelOut(cancelable: Boolean): LoadingDialog {
        cancelout = cancelable
        return this
    }

    fun show() {
        val view = View.inflate(context, R.layout.base_dialog_loading, null)
        val layout = view.findViewById<LinearLayout>(R.id.base_dialog_view)
        // The nullable cast means a layout without this view leaves mLoadingView null, and the
        // ring start below is skipped.
        mLoadingView = view.findViewById<View>(R.id.loading) as LVCircularRing?
        val tvMsg = view.findViewById<View>(R.id.loading_text) as TextView
        tvMsg.text = msg
        mLoadingDialog = Dialog(context, R.style.LoadingDialog)
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setCancelable(cancelable)
            mLoadingDialog!!.setCanceledOnTouchOutside(cancelout)
            mLoadingDialog!!.setContentView(
                layout, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            mLoadingDialog!!.show()
            mLoadingView?.startAnim()
        }
        // isShowing stays true until dismiss() is called, even if the user cancels the dialog.
        isShowing = true
    }

    fun dismiss() {
        // The guard makes a second call, or a call before show(), do nothing.
        if (mLoadingDialog != null && isShowing) {
            mLoadingView!!.stopAnim()
            mLoadingDialog!!.dismiss()
            mLoadingDialog = null
            isShowing = false
        }
    }
}
