/*
 * Shows a full-width dialog pinned to the bottom of the screen with three tappable views. Two of
 * them close the dialog and then notify the caller through CallBack, and the third only closes it.
 * Window size, gravity and animation are applied in onCreate after the content view is set, and
 * the listeners are wired once there.
 */
package com.cx.tool.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.cx.tool.R

/**
 * 描述：标签弹窗
 */
class LabelDialog(activity: FragmentActivity,val callBack:CallBack) :
    Dialog(activity, R.style.MyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_label)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width =WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(R.style.DialogAnimation)
        setCanceledOnTouchOutside(true)
        initView()
    }
    private fun initView(){
        // dismiss runs before the callback, so the handler sees this dialog already dismissed.
        findViewById<View>(R.id.add_text).setOnClickListener {
            dismiss()
            callBack.onAddText()
        }
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.draw_content).setOnClickListener {
            dismiss()
            callBack.onDrawContent()
        }
    }

    /**
     * The caller implements this interface and passes it in the constructor; one method per action
     * view.
     */
    interface CallBack{
        fun onAddText()
        fun onDrawContent()
    }
}
