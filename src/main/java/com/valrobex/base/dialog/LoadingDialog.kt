package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valrobex.base.R
import com.valrobex.base.view.LVCircularRing

/**
 * Builds a fresh Dialog on every show(), so the msg and cancelable set before that call are the
 * ones used.
 */
class LoadingDialog(private val context: Context) {
    //dialog
    private var mLoadingDialog: Dialog? = null
    //加载动画
    private var mLoadingView: LVCircularRing? = null
    //是否点击可返回
    private var cancelable = false
    //显示信息
    private var msg = "加载中..."
    //是否展示了
    var isShowing = false
        private set

    //设置文字
    fun setTitleText(msg: String): LoadingDialog {
        this.msg = msg
        return this
    }

    fun setTitleText(msg: Int): LoadingDialog {
        val content = context.resources.getString(msg)
        this.msg = content
        return this
    }

    /**
     * Restores the default text; changes only appear on the next show().
     */
    fun resetContent(){ msg = "加载中..." }

    //设置是否可点击返回取消
    fun setCancelable(cancelable: Boolean): LoadingDialog {
        this.cancelable = cancelable
        return this
    }

    //创建并显示加载转转
    fun show() {
        //Init
        // A dialog still showing from an earlier call is closed first, so none is left behind.
        dismiss()
        val v: View = View.inflate(context, R.layout.dialog_loading, null)
        // Each call inflates a new view and replaces mLoadingDialog.
        val layout = v.findViewById<LinearLayout>(R.id.dialog_view)
        mLoadingView = v.findViewById(R.id.lvcr_loading)
        val tipTextView = v.findViewById<TextView>(R.id.loading_text)
        tipTextView.text = msg
        mLoadingDialog = Dialog(context, R.style.loadingDialog)
        // The same flag controls the back key and outside taps.
        mLoadingDialog!!.setCancelable(cancelable)
        mLoadingDialog!!.setCanceledOnTouchOutside(cancelable)
        // A cancel by the user clears the state as dismiss() does.
        mLoadingDialog!!.setOnCancelListener { dismiss() }
        mLoadingDialog!!.setContentView(
            layout,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        mLoadingDialog!!.show()
        mLoadingView?.startAnim()
        //Set Status
        isShowing = true
    }

    //取消展示加载转转
    fun dismiss() {
        // Repeated calls are no-ops. Clearing the reference lets the next show() build a new
        // dialog.
        if (mLoadingDialog != null && isShowing) {
            mLoadingView?.stopAnim()
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
            isShowing = false
        }
    }
}
