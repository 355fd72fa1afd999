/*
 * ViewModel for a login screen, holding two-way bound phone, password, code and login-flag fields.
 * It sends an SMS code through UserData and, once the server accepts, runs a 60-second countdown
 * that reports the remaining seconds through the caller's success callback. Phone-plus-code login
 * parses the raw JSON reply, saves it in the "login" preference store, refreshes VIP info and
 * records a statistics event for success or failure. Visitor login is passed straight to UserData.
 * Every outcome path of sendSms and loginByCode calls dismissDialog, including the local
 * validation failures.
 */
package com.valrobex.androidscanner.moudle.login.module

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Application
import android.view.animation.LinearInterpolator
import androidx.databinding.ObservableField
import com.valrobex.androidscanner.common.entity.RegisterBean
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData
import com.valrobex.base.util.LogUtils
import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository
import com.valrobex.androidscanner.logic.utils.UserData
import com.valrobex.base.constant.UMStatistics
import me.goldze.mvvmhabit.base.BaseActivity
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.utils.SPUtils
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class LoginVM(application: Application, model: AASDataRepository?) :
    BaseViewModel<AASDataRepository>(application, model) {
    var userPhoneNum = ObservableField<String>()
    var userPwd = ObservableField<String>()
    var userCodeNum = ObservableField<String>()
    var isLogin = ObservableField<Boolean>()
    private var valueAnimator: ValueAnimator? = null
    /**
     * Countdown length in milliseconds. It is both the animator's start value and its duration, so
     * with linear timing the value falls by about one per millisecond.
     */
    private val CODE_COUNT_DOWN_TIME = 60000

    /**
     * 发送验证码
     */
    fun sendSms(
        dismissDialog: () -> Unit,
        success: (String, Boolean) -> Unit,
        fail: (String) -> Unit
    ) {
        // A null phone counts as length 0. Only lengths under 11 are rejected; longer input still
        // goes to the server.
        if ((userPhoneNum.get()?.length ?: 0) < 11) {
            fail("手机号格式错误")
            dismissDialog()
            return
        }
        UserData.instance.run {
            toSendCode(
                userPhoneNum.get()!!,
                object : Callback<RegisterBean> {
                    override fun onResponse(
                        call: Call<RegisterBean>,
                        response: Response<RegisterBean>
                    ) {
                        dismissDialog()
                        // Only a null body, as on a non-2xx reply, reaches the elvis fallback. A
                        // body with ret 200 starts the countdown; any other ret shows the server's
                        // msg.
                        response.body()?.run {
                            if (ret == 200) {
                                countDown(success)
                            } else {
                                fail(msg)
                            }
                        } ?: fail("获取验证码失败")
                    }

                    override fun onFailure(call: Call<RegisterBean>, t: Throwable) {
                        dismissDialog()
                        fail("获取验证码失败")
                    }
                }
            )
        }
    }

    /**
     * 倒计时
     */
    internal fun countDown(success: (String, Boolean) -> Unit) {
        valueAnimator = ValueAnimator.ofInt(CODE_COUNT_DOWN_TIME, 0)
        valueAnimator?.setDuration(CODE_COUNT_DOWN_TIME.toLong())
        valueAnimator?.setInterpolator(LinearInterpolator())
        valueAnimator.run {
            // Integer division turns milliseconds into whole seconds: 60000 shows "60", 59999
            // shows "59", and values under 1000 show "0". The false flag marks a tick that is
            // still counting.
            valueAnimator?.addUpdateListener { animation ->
                success((animation.animatedValue as Int / 1000).toString(), false)
            }
        }
        valueAnimator.run {
            valueAnimator?.addListener(object :
                Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The final call passes a fixed label with true, so the caller can tell the
                // countdown has finished apart from a tick.
                override fun onAnimationEnd(animation: Animator) {
                    success("重新获取", true)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        valueAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 手机+验证码登录
     */
    fun loginByCode(
        dismissDialog: () -> Unit,
        success: () -> Unit,
        fail: (String) -> Unit
    ) {
        if ((userPhoneNum.get()?.length ?: 0) < 11) {
            fail("手机号格式错误")
            dismissDialog()
            return
        }
        // Codes shorter than 5 characters, or null, are rejected before any request is made.
        if ((userCodeNum.get()?.length ?: 0) < 5) {
            fail("验证码格式错误")
            dismissDialog()
            return
        }
        UserData.instance.run {
            loginByCode(userPhoneNum.get()!!, userCodeNum.get()!!, object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        // This runs first, so the dialog closes even when parsing below throws.
                        dismissDialog()
                        response.body()
                        // A missing body becomes an IOException such as "HTTP 500". The catch
                        // below passes that message to fail.
                        val string = (response.body() ?: throw IOException("HTTP ${response.code()}")).string()
                        LogUtils.d(BaseActivity.TAG, "onResponse: -----------------$string")
                        val jsonObject = JSONObject(string)
                        // Success is decided only by msg being "OK". If msg is missing, getString
                        // throws JSONException, which is reported through fail.
                        if ("OK" == jsonObject.getString("msg")) {
                            // The store is cleared before the put, so it holds only the latest
                            // successful login response.
                            SPUtils.getInstance("login").run {
                                clear()
                                put("loginBean", string)
                            }
                            UserVipLiveData.setVipInfo()
                            UMStatistics.clickStatistics("40004_login_success")
                            success.invoke()
                        } else {
                            fail(jsonObject.getString("msg"))
                            UMStatistics.clickStatistics("40005_login_fail")
                        }
                    } catch (e: IOException) {
                        UMStatistics.clickStatistics("40005_login_fail")
                        fail(e.message ?: "出错了")
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        UMStatistics.clickStatistics("40005_login_fail")
                        fail(e.message ?: "出错了")
                        e.printStackTrace()
                    }
                }

                // Transport failures report a generic message and, unlike the parse failures
                // above, record no statistics event.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    dismissDialog()
                    fail("出错了")
                }
            }
            )
        }
    }

    /**
     * 游客登录
     */
    fun loginByVisitor(
        dismissDialog: () -> Unit,
        success: () -> Unit,
        fail: (String) -> Unit
    ) {
        // No local validation is done here. The three callbacks pass through unchanged.
        UserData.instance.loginByVisitor(dismissDialog,success, fail)
    }
}
