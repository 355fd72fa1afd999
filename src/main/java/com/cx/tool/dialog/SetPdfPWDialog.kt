/*
 * Shows one of two bottom-anchored password layouts. One is a set-password form that checks two
 * matching entries; the other is an edit menu with update and clear actions. showDialog stores the
 * callback, the isJiaMi flag and the current password before show() triggers onCreate, which picks
 * the layout from isJiaMi. Results go back only through CallBack, and an accepted password is also
 * kept in userPassWord.
 */
package com.cx.tool.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.cx.tool.R
import com.valrobex.base.util.MToastUtil

/**
 * 描述：密码输入弹窗
 */
class SetPdfPWDialog(activity: FragmentActivity) : Dialog(activity, R.style.MyDialog) {
    /**
     * This stays null until showDialog runs; while it is null, the action buttons still dismiss
     * the dialog but notify no one.
     */
    private var callBack: CallBack? = null
    private var userPassWord:String? = null
    private var isJiaMi = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read when the dialog is created, and Dialog runs onCreate only on the first
        // show, so a later showDialog with a different isJiaMi keeps the first layout.
        if (isJiaMi){
            setContentView(R.layout.dialog_edit_pdf_password)
            initViewEdit()
        }else{
            setContentView(R.layout.dialog_pdf_password)
            initView()
        }
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width =WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        setCanceledOnTouchOutside(true)
    }

    private fun initView(){
        // Both fields are prefilled with the same text, so an existing password passes the match
        // check unchanged.
        if (userPassWord != null &&userPassWord!!.isNotEmpty()){
            findViewById<EditText>(R.id.pdf_password_et).setText(userPassWord)
            findViewById<EditText>(R.id.qr_pdf_password_et).setText(userPassWord)
        }
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }
        // Both buttons share the same validation and result path.
        findViewById<View>(R.id.fw_pw_tv).setOnClickListener {
            setPw()
        }
        findViewById<View>(R.id.bj_pw_tv).setOnClickListener {
            setPw()
        }
    }

    private fun initViewEdit(){
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.update_mm_tv).setOnClickListener {
            dismiss()
            callBack?.onUpdatePasswordCallBack()
        }
        findViewById<View>(R.id.clear_mm_tv).setOnClickListener {
            dismiss()
            callBack?.onClearPasswordCallBack()
        }
    }


    /**
     * The checks run in order: either field empty, then the first entry shorter than 3, then
     * equality. For example "ab"/"ab" stops at the length check, "abc"/"abd" stops at the
     * mismatch, and only "abc"/"abc" reaches the callback and dismisses.
     */
    private fun setPw(){
        val pw1 = findViewById<EditText>(R.id.pdf_password_et).text.toString()
        val pw2 = findViewById<EditText>(R.id.qr_pdf_password_et).text.toString()
        if (pw1.isEmpty() || pw2.isEmpty()){
            MToastUtil.show(context, "表单不能有空")
            return
        }
        if (pw1.length < 3){
            MToastUtil.show(context, "密码的长度不能低于三位数")
            return
        }
        if (pw1 == pw2){
            userPassWord = pw1
            callBack?.onAddPasswordCallBack(pw1)
            dismiss()
        }else{
            MToastUtil.show(context, "两次密码不一致")
        }
    }

    fun showDialog(callBack: CallBack,isJiaMi:Boolean,userPassWord:String){
        this.callBack = callBack
        this.isJiaMi =isJiaMi
        this.userPassWord =userPassWord
        show()
    }


    interface CallBack{
        fun onAddPasswordCallBack(passWord:String)
        fun onUpdatePasswordCallBack()
        fun onClearPasswordCallBack()
    }
}
