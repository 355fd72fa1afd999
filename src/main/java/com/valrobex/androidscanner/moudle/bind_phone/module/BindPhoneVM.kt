/*
 * Reports back only through callbacks the caller passes in, with no observable state. show and
 * dismiss bracket the network call, fail carries a message, and countDown gets the button text
 * plus a flag set true only at the end. sendSms checks the number, asks UserData for a code and,
 * on ret 200, runs a 60-second countdown. bindPhone checks both fields and hands everything to
 * UserData.
 */
package com.valrobex.androidscanner.moudle.bind_phone.module

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.valrobex.androidscanner.common.entity.RegisterBean
import com.valrobex.androidscanner.logic.utils.UserData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Model of the bind-phone screen: the phone number and code the user types, the code request
 * with its 60-second countdown, and the binding of the phone to the signed-in account.
 */
class BindPhoneVM : ViewModel() {
    /**
     * Read with get() when a request starts, so whatever the fields hold at that moment is sent.
     */
    val phone = ObservableField<String>()
    val code = ObservableField<String>()

    fun sendSms(show: () -> Unit, dismiss: () -> Unit, countDown: (String, Boolean) -> Unit, fail: (String) -> Unit) {
        val mobile = phone.get()
        // A null number or one shorter than 11 characters fails before any request; only the
        // length is checked.
        if ((mobile?.length ?: 0) < 11) {
            fail("手机号格式错误")
            return
        }
        show()
        UserData.instance.toSendCode(mobile!!, object : Callback<RegisterBean> {
            override fun onResponse(call: Call<RegisterBean>, response: Response<RegisterBean>) {
                dismiss()
                val body = response.body()
                // dismiss runs first on every path. A missing body or a ret other than 200 fails
                // with the server's msg, or with the default text when there is none.
                if (body?.ret == 200) startCountDown(countDown) else fail(body?.msg ?: "获取验证码失败")
            }

            override fun onFailure(call: Call<RegisterBean>, t: Throwable) {
                dismiss()
                fail("获取验证码失败")
            }
        })
    }

    private fun startCountDown(countDown: (String, Boolean) -> Unit) {
        ValueAnimator.ofInt(COUNT_DOWN_MILLIS, 0).apply {
            // The duration equals the start value, so with a linear interpolator the animated
            // value is exactly the milliseconds left.
            duration = COUNT_DOWN_MILLIS.toLong()
            interpolator = LinearInterpolator()
            // Integer division truncates to whole seconds: 60000 shows 60 and 59999 shows 59,
            // always with false.
            addUpdateListener { countDown(((it.animatedValue as Int) / 1000).toString(), false) }
            addListener(object : AnimatorListenerAdapter() {
                // The only countDown call that passes true, with the final label.
                override fun onAnimationEnd(animation: Animator) = countDown("重新获取", true)
            })
        }.start()
    }

    fun bindPhone(userId: String, show: () -> Unit, dismiss: () -> Unit, success: () -> Unit, fail: (String) -> Unit) {
        val mobile = phone.get()
        val smsCode = code.get()
        // Both checks run before show, so an incomplete form fails without any loading indication.
        if ((mobile?.length ?: 0) < 11 || smsCode.isNullOrEmpty()) {
            fail("请输入手机号和验证码")
            return
        }
        // mobile is non-null here, since null would have given length 0 and returned above.
        UserData.instance.bindPhone(mobile!!, userId, smsCode, show, dismiss, success, fail)
    }

    companion object {
        private const val COUNT_DOWN_MILLIS = 60000
    }
}
