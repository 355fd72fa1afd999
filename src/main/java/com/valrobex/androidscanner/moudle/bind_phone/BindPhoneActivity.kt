/*
 * Lets a logged-in user bind a phone number: it requests an SMS code, then submits the binding
 * through BindPhoneVM, showing a loading dialog around each request and toasting the result.
 * Submission is gated by agreeFlag, and the login record is read from the "login" preferences at
 * click time rather than at creation.
 */
package com.valrobex.androidscanner.moudle.bind_phone

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.module_base.WebViewActivity
import com.google.gson.Gson
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.common.entity.LoginBean
import com.valrobex.androidscanner.databinding.ActivityBindPhoneBinding
import com.valrobex.androidscanner.moudle.bind_phone.module.BindPhoneVM
import com.valrobex.base.dialog.LoadingDialog
import crossoverone.statuslib.StatusUtil
import me.goldze.mvvmhabit.utils.SPUtils
import me.goldze.mvvmhabit.utils.ToastUtils

class BindPhoneActivity : AppCompatActivity() {

    private  val binding: ActivityBindPhoneBinding by lazy {ActivityBindPhoneBinding.inflate(layoutInflater)  }
    private val viewModel by lazy { ViewModelProvider(this).get(BindPhoneVM::class.java) }
    internal val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Starts unchecked, so the bind button only warns until the user taps the agreement icon.
     */
    private var agreeFlag = false

    /**
     * Keeps the icon and the flag in step; change agreeFlag only through here.
     */
    private fun setAgreeFlag(agreeFlag: Boolean) {
        if (agreeFlag) {
            binding.ivAgree.setImageResource(
                R.drawable.ic_login_agree_y
            )
        } else {
            binding.ivAgree.setImageResource(
                R.drawable.ic_login_agree_n
            )
        }
        this.agreeFlag = agreeFlag
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusUtil.setUseStatusBarColor(this, Color.parseColor("#ffffff"));
        // data binding variable id of the view model
        binding.setVariable(5, viewModel)
        binding.backTv.setOnClickListener {
            finish()
        }
        binding.rlVerify.setOnClickListener {
            // Callbacks in order: show the loader when the request starts, dismiss it when it
            // ends, set the code button's text and whether it can be tapped, and toast an error
            // message.
            viewModel.sendSms({
                loadDialog.show()
            }, {
                loadDialog.dismiss()
            }, {text,isOk->
                binding.loginGetVerificationCode!!.text = text
                binding.loginGetVerificationCode!!.isEnabled =isOk
            },{ msg->
               ToastUtils.showShort(msg)
            })
        }

        binding.loginBtn.setOnClickListener{
            // Checks run in order: agreement first, then an empty stored record meaning not logged
            // in, and only then the bind request.
            val loginBeanStr: String = SPUtils.getInstance("login").getString("loginBean")
            if (!agreeFlag) {
                ToastUtils.showShort("请先勾选下方按钮")
            }else if (loginBeanStr == ""){
                ToastUtils.showShort("未登录")
            }else{
                bindPhone(loginBeanStr)
            }
        }
        binding.xieyi.setOnClickListener{
            // Both document links open the same WebViewActivity and differ only in the type_key
            // extra, 0 here and 1 below.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("type_key",0)
            startActivity(intent)
        }
        binding.yinsi.setOnClickListener{
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("type_key",1)
            startActivity(intent)
        }
        binding.ivAgree.setOnClickListener {
            setAgreeFlag(!agreeFlag)
        }
    }

    private fun bindPhone(loginBeanStr: String) {
        // The account id sent comes from data.id of the stored record; a null parse result only
        // toasts and leaves the screen open.
        val loginBean = Gson().fromJson(loginBeanStr, LoginBean::class.java)
        if (loginBean!=null){
            viewModel.bindPhone(loginBean.data.id.toString(), {
                loadDialog.show()
            }, {
                loadDialog.dismiss()
            },{
                // The screen closes only after a successful bind; failures toast and stay here.
                ToastUtils.showShort("绑定成功")
                finish()
            },{msg->
               ToastUtils.showShort(msg)
            })
        }else{
            ToastUtils.showShort("获取账号信息失败")
        }

    }
}
