/*
 * Runs the login screen, which offers SMS-code, visitor, password, QQ and WeChat sign-in and
 * blocks every one of them until the agreement toggle is on. The SMS, code and visitor paths go
 * through LoginVM callbacks that close the loading dialog, finish the activity or show a message.
 * The QQ path goes from the SDK through onActivityResult to iUiListener, then through a reactive
 * chain that checks registration, registers or logs in, and saves the reply in the "login"
 * preferences. WeChat only sends an auth request, and onResume later looks for a Login_type of 2
 * written outside this class. Password-call failures come back through EventBus into onReceiveMsg.
 */
package com.valrobex.androidscanner.moudle.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.example.module_base.WebViewActivity
import com.tencent.connect.UserInfo
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.common.app.AppViewModelFactory
import com.valrobex.androidscanner.common.message.EventMessage
import com.valrobex.androidscanner.common.utils.PackageUtils
import com.valrobex.androidscanner.databinding.ActivityLoginBinding
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData
import com.valrobex.androidscanner.fromwjm.widget.LoadingDialog
import com.valrobex.androidscanner.logic.utils.Contents
import com.valrobex.androidscanner.logic.utils.MD5Util
import com.valrobex.androidscanner.logic.utils.PopSoftWindow
import com.valrobex.androidscanner.logic.utils.UserData
import com.valrobex.androidscanner.moudle.login.module.LoginVM
import com.valrobex.androidscanner.moudle.register.RegisterActivity
import com.valrobex.base.constant.UMStatistics
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.util.TreeMap
import me.goldze.mvvmhabit.base.BaseActivity
import me.goldze.mvvmhabit.utils.SPUtils
import me.goldze.mvvmhabit.utils.ToastUtils
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Observer
import rx.schedulers.Schedulers

class LoginActivity : BaseActivity<ActivityLoginBinding?, LoginVM>(), View.OnClickListener,
    TextWatcher {
    /**
     * Filled asynchronously by getQQInfo. doCheckRegister starts at the same moment, so it can
     * still be null when a QQ login is stored, which is why every write falls back with ?: "".
     */
    private var qqImg: String? = null
    private var mTencent: Tencent? = null
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Starts false. Register, visitor login and every onClick branch (code, QQ, WeChat) check it;
     * back, forgot-password and the two agreement pages do not.
     */
    private var agreeFlag = false
    private var api: IWXAPI? = null
    /**
     * Set true only by the WeChat button. onResume reads it to decide whether a return from WeChat
     * should be handled, and resets it so the check runs once per attempt.
     */
    private var isWXLogin = false
    /**
     * Keeps the checkbox image and agreeFlag in step, so the toggle shown is always the value the
     * click handlers test.
     */
    private fun setAgreeFlag(flag: Boolean) {
        if (flag) {
            binding!!.ivAgree.setImageResource(R.drawable.ic_login_agree_y)
        } else {
            binding!!.ivAgree.setImageResource(R.drawable.ic_login_agree_n)
        }
        agreeFlag = flag
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        UMStatistics.clickStatistics("40000_login_page")
        return R.layout.activity_login
    }

    override fun initViewModel(): LoginVM {
        val factory =
            AppViewModelFactory.getInstance(application)
        return ViewModelProviders.of(this, factory).get(
            LoginVM::class.java
        )
    }

    override fun initData() {
        // regToWx must run before any WeChat click, because loginBYWX dereferences api with !!.
        isWXLogin = false
        regToWx()
        binding!!.loginFind.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding!!.loginFind.paint.isAntiAlias = true
        // showDialog uses mLoadingDialog!!, so every click path relies on this dialog already
        // existing.
        mLoadingDialog = LoadingDialog(this@LoginActivity)
        mLoadingDialog!!.setTitleText("请稍等···")
    }

    override fun initEvent() {
        binding!!.backTv.setOnClickListener { finish() }
    }

    override fun initVariableId(): Int {
        // data-binding variable id of the view model
        return 4
    }

    override fun initViewObservable() {
        super.initViewObservable()
        binding!!.loginTitle.text = "欢迎登录" + PackageUtils.getAppMetaData(this, "APP_NAME")
        // Created here, before any click can reach mTencent!! in onClick or iUiListener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)
        binding!!.loginUserEt.addTextChangedListener(this)
        binding!!.loginPwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
        binding!!.loginPwdEt.addTextChangedListener(this)
        binding!!.loginUserEt.setOnClickListener { PopSoftWindow.showSoftInputFromWindow(binding!!.loginUserEt) }
        binding!!.loginPwdRv.setOnClickListener { PopSoftWindow.showSoftInputFromWindow(binding!!.loginPwdEt) }
        // sendSms takes three callbacks: the first closes the dialog, the second sets the code
        // button's text and enabled state, and the third shows a message. The binding null check
        // guards against the binding being gone when the second callback arrives.
        binding!!.rlVerify.setOnClickListener {
            showDialog()
            viewModel?.sendSms({ disDialog() },
                { s: String, flag: Boolean ->
                    if (binding != null) {
                        binding!!.loginGetVerificationCode.text = s
                        binding!!.loginGetVerificationCode.isEnabled = flag
                    }
                },
                { s: String? -> ToastUtils.showShort(s) })
        }
        binding!!.loginRegister.setOnClickListener {
            if (!agreeFlag) {
                ToastUtils.showShort("请勾选下方按钮")
                return@setOnClickListener
            }
            UMStatistics.clickStatistics("40001_register")
            val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
            // The add_find_key extra tells RegisterActivity which flow to open: "add_user" here,
            // "find_pwd" from the forgot-password link. Only the register path requires the
            // agreement.
            intent.putExtra("add_find_key", "add_user")
            startActivity(intent)
        }
        binding!!.loginFind.setOnClickListener {
            UMStatistics.clickStatistics("40002_click_forget_password")
            val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
            intent.putExtra("add_find_key", "find_pwd")
            startActivity(intent)
        }
        //点击同意单选框
        binding!!.ivAgree.setOnClickListener {
            setAgreeFlag(!agreeFlag)
        }
        //点击相关协议
        binding!!.xieyi.setOnClickListener {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            // type_key picks which page WebViewActivity opens: 0 for this link, 1 for the next
            // one.
            intent.putExtra("type_key", 0)
            startActivity(intent)
        }
        binding!!.yinsi.setOnClickListener {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            intent.putExtra("type_key", 1)
            startActivity(intent)
        }
        binding?.visitorLogin?.setOnClickListener {
            if (!agreeFlag) {
                ToastUtils.showShort("请勾选下方按钮")
                return@setOnClickListener
            }
            showDialog()
            // The callbacks are, in order: close the dialog, finish on success, and show the error
            // text.
            viewModel?.loginByVisitor({ disDialog() },
                { finish() }
            ) { s: String? ->
                ToastUtils.showShort(s)
            }
        }
        binding!!.loginQq.setOnClickListener(this)
        binding!!.loginWx.setOnClickListener(this)
        binding!!.loginBtn.setOnClickListener(this)
    }
    /**
     * Safe to call at any time, including before initData or after the dialog has closed, because
     * it checks for null and isShowing first.
     */
    fun disDialog() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }
    private fun showDialog() {
        // Uses a non-short-circuit and, so both sides are evaluated. The dialog is skipped while
        // finishing or when already shown, so repeated taps don't call show twice.
        if (!isFinishing and !mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()
        }
    }

    private fun regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false)

        //将应用的appId注册到微信
        api?.registerApp(WX_APP_ID)
    }

    /**
     * Shows a toast and stops when WeChat is missing. Otherwise it sends an auth request and shows
     * the dialog, which stays up until onResume sees Login_type 2 or the activity is destroyed.
     */
    private fun loginBYWX() {

        //判断是否安装了微信客户端
        if (!api!!.isWXAppInstalled) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show()
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"

            api!!.sendReq(req)
            showDialog()
        }
    }



    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Because of sticky = true, an EventMessage posted before registration in onStart is delivered
     * as soon as this registers. Registration lasts until onDestroy, so events can also arrive
     * while the activity is stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true,priority = 1)
    fun onReceiveMsg(message: EventMessage) {
        mLoadingDialog!!.dismiss()
        // A true flag finishes the screen. A false one, such as the EventMessage(0, false) from
        // requestLogin's onFailure, shows a wrong-credentials toast after the dialog is closed.
        if (message.isMessage()) {
            runOnUiThread { finish() }
        } else {
            ToastUtils.showShort("账号或密码错误")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a still-visible dialog before the activity goes away. The EventBus registration
        // is also dropped here, not in onStop.
        disDialog()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Missing or empty phone or password stops the call with a toast before the dialog shows. The
     * map is a TreeMap, so keys come out sorted ("mobile" before "password"), and only the MD5 of
     * the password is sent.
     */
    private fun requestLogin() {
        val username = viewModel?.userPhoneNum?.get()
        val pwd = viewModel?.userPwd?.get()
        if (username.isNullOrEmpty() || pwd.isNullOrEmpty()) {
            ToastUtils.showShort("错误")
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["mobile"] = username
        map["password"] = MD5Util.crypt(pwd)
        showDialog()

        UserData.instance.doLogin(map, object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    response.body()
                    // A null body is turned into an IOException carrying the status, for example
                    // "HTTP 500". It lands in the catch below and is counted as a login failure.
                    val responseStr = (response.body() ?: throw IOException("HTTP ${response.code()}")).string()
                    Log.d(TAG, "onResponse: -----------------$responseStr")
                    val jsonObject = JSONObject(responseStr)
                    // getString throws JSONException if msg or ret is missing, which falls into
                    // the catch below. A msg of "OK" means success; a ret of "700" gets the
                    // wrong-credentials toast; anything else gets the generic one.
                    if ("OK" == jsonObject.getString("msg")) {
                        val instance = SPUtils.getInstance("login")
                        // The "login" store is cleared before the reply is saved, so fields left
                        // by an earlier QQ login, such as qqImg, don't survive a password login.
                        instance!!.clear()
                        instance.put("loginBean", responseStr)
                        UserVipLiveData.setVipInfo()
                        SPUtils.getInstance()!!.put("local_number", username)
                        SPUtils.getInstance()!!.put("local_pwd", MD5Util.crypt(pwd))
                        // Login_type records the path used: 0 here for password, 1 for QQ, and 2
                        // is what onResume expects after WeChat.
                        SPUtils.getInstance()!!.put("Login_type",0)
                        // runOnUiThread makes finish run on the main thread whatever thread
                        // Retrofit delivers this callback on.
                        runOnUiThread { finish() }
                        UMStatistics.clickStatistics("40004_login_success")
                    } else if ("700" == jsonObject.getString("ret")) {
                        ToastUtils.showShort("账号或者密码错误")
                        disDialog()
                        UMStatistics.clickStatistics("40005_login_fail")
                    } else {
                        ToastUtils.showShort("无法识别")
                        disDialog()
                        UMStatistics.clickStatistics("40005_login_fail")
                    }
                } catch (e: IOException) {
                    UMStatistics.clickStatistics("40005_login_fail")
                    e.printStackTrace()
                } catch (e: JSONException) {
                    UMStatistics.clickStatistics("40005_login_fail")
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.i("fail", "==============================")
                UMStatistics.clickStatistics("40005_login_fail")
                // Failure is routed through EventBus, so onReceiveMsg both closes the dialog and
                // shows the error.
                EventBus.getDefault().post(EventMessage(0, false))
            }
        })
    }

    override fun onClick(v: View) {
        if(!agreeFlag){
            ToastUtils.showShort("请勾选下方按钮")
            return
        }
        // The login button goes to loginByCode, which works on the view model's fields, not to
        // requestLogin.
        if (R.id.login_btn == v.id) {
            loginByCode()
            UMStatistics.clickStatistics("40003_click_login")
        } else if (R.id.login_qq == v.id) {
            UMStatistics.clickStatistics("40006_qqlogin_click")
            Log.d(TAG, "onClick: ----------------")
            // The QQ result comes back through onActivityResult, which passes it to this same
            // iUiListener.
            mTencent!!.login(this, "all", iUiListener)
        } else if (R.id.login_wx == v.id) {
            UMStatistics.clickStatistics("40009_wechatlogin")
            isWXLogin = true
            loginBYWX()
        }
    }
    private fun loginByCode(){
        showDialog()
        viewModel?.loginByCode({ disDialog() },
            { finish() }
        ) {
            ToastUtils.showShort(it)
        }
    }
    /**
     * The same instance must be given to both mTencent.login and Tencent.onActivityResultData, or
     * the login result never reaches onComplete.
     */
    var iUiListener: IUiListener = object : IUiListener {
        override fun onComplete(obj: Any) {
            val json = obj as JSONObject
            try {
                val accessToken = json.getString("access_token")
                val expiresIn = json.getString("expires_in")
                val openId = json.getString("openid")
                // Token and openid must be set on mTencent before getQQInfo, because getQQInfo
                // builds UserInfo from mTencent.qqToken.
                mTencent!!.setAccessToken(accessToken, expiresIn)
                mTencent!!.openId = openId
                getQQInfo()
                // Starts at once without waiting for the avatar request, so the two run side by
                // side.
                doCheckRegister(openId)
                UMStatistics.clickStatistics("40007_qqlogin_success")
            } catch (e: Exception) {
                e.printStackTrace()
                UMStatistics.clickStatistics("40008_qqlogin_fail")
            }
        }

        override fun onError(uiError: UiError) {
            Log.d(TAG, "onError: " + uiError.errorMessage)
            Log.d(TAG, "onError: " + uiError.errorDetail)
            UMStatistics.clickStatistics("40008_qqlogin_fail")
        }

        override fun onCancel() {}
        override fun onWarning(code: Int) {}
    }

    private fun getQQInfo() {
        val mInfo = UserInfo(this@LoginActivity, mTencent!!.qqToken)
        mInfo.getUserInfo(object : IUiListener {
            override fun onComplete(obj: Any) {
                try {
                    val json = obj as JSONObject
                    // Only the figureurl_2 avatar field is kept. Errors and cancels are ignored,
                    // leaving qqImg null.
                    qqImg = json.getString("figureurl_2")
                    Log.d(TAG, "onComplete: $qqImg")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onError(uiError: UiError) {
            }

            override fun onCancel() {}
            override fun onWarning(code: Int) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the QQ login request code is forwarded to the Tencent SDK; other results just go to
        // the superclass.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener)
        }
    }

    private fun doCheckRegister(openId: String) {
        val map: MutableMap<String, String> = TreeMap()
        map["openId"] = openId
        map["type"] = "1" //1表示qq登录
        showDialog()
        // The first step returns doQQLogin when the openId is already registered, or doQQRegister
        // when it is not. The second step turns a register reply into a login call, or saves a
        // login reply directly. The filter lets only login replies reach onNext, which saves them
        // and finishes.
        UserData.instance.doCheckRegister(map)?.flatMap { responseBody ->
            try {
                val string = responseBody.string()
                val jsonObject = JSONObject(string)
                // Registered only when msg is "OK" and data is "1". For example, data "0" goes to
                // doQQRegister with the package name and the CHANNEL meta-data as platform.
                if ("OK" == jsonObject.getString("msg") && "1" == jsonObject.getString("data")) {
                    //已注册过
                    Log.i("check", string)
                    val map: MutableMap<String, String> = TreeMap()
                    map["openId"] = openId
                    map["type"] = "1"
                    return@flatMap UserData.instance.doQQLogin(map)
                } else {
                    Log.i("login", "-----------")
                    val map: MutableMap<String, String> = TreeMap()
                    map["type"] = "1"
                    map["openId"] = openId
                    map["package"] = Contents.APP_PACKAGE
                    map["platform"] = PackageUtils.getAppMetaData(this@LoginActivity, "CHANNEL")
                    return@flatMap UserData.instance.doQQRegister(map, "passport.registerByThird")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            null
        }?.subscribeOn(Schedulers.newThread())
            ?.observeOn(Schedulers.io())?.flatMap { responseBody ->
                try {
                    // Reading string() consumes the body. A reply without "type" is taken as a
                    // register answer and followed by doQQLogin; one with "type" is taken as a
                    // login answer and saved here.
                    val string = responseBody.string()
                    if (!string.contains("type")) {
                        val map: MutableMap<String, String> = TreeMap()
                        map["openId"] = openId
                        map["type"] = "1"
                        return@flatMap UserData.instance.doQQLogin(map)
                    } else {
                        Log.i("check", string)
                        val instance = SPUtils.getInstance("login")
                        // Same save sequence as onNext: clear the store, save the reply and
                        // avatar, then mark Login_type 1 and keep the openid in the default
                        // preferences.
                        instance!!.clear()
                        instance.put("loginBean", string)
                        SPUtils.getInstance("login")!!.put("qqImg", qqImg ?: "")
                        SPUtils.getInstance()!!.put("Login_type",1)
                        SPUtils.getInstance()!!.put("qq_openid",openId)
                        runOnUiThread {
                            disDialog()
                            finish()
                        }
                        UserVipLiveData.setVipInfo()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                null
            }?.filter { responseBody ->
                try {
                    // Peeked, so onNext still reads the whole body; only a login answer goes on.
                    val string = responseBody.source().peek().readUtf8()
                    return@filter string.contains("type")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // When the peek fails, the body is let through rather than dropped.
                true
            }?.subscribeOn(Schedulers.newThread())?.observeOn(Schedulers.io())?.subscribe(object :
                Observer<ResponseBody> {
                // The chain observes on the io scheduler, so dialog work is pushed to the main
                // thread.
                override fun onCompleted() {
                    runOnUiThread { disDialog() }
                }

                override fun onError(e: Throwable) {
                    Log.i("error", "---------------")
                    runOnUiThread { disDialog() }
                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        // A second string() on this body works only because the filter peeked
                        // instead of reading.
                        val body = responseBody.string()
                        Log.d(TAG, "onNext: $body")
                        val instance = SPUtils.getInstance("login")
                        instance!!.clear()
                        instance.put("loginBean", body)
                        SPUtils.getInstance("login")!!.put("qqImg", qqImg ?: "")
                        SPUtils.getInstance()!!.put("Login_type",1)
                        SPUtils.getInstance()!!.put("qq_openid",openId)
                        runOnUiThread {
                            disDialog()
                            finish()
                        }
                        UserVipLiveData.setVipInfo()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            });
    }

    /**
     * The activity registers itself as watcher on both input fields, but all three callbacks do
     * nothing.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {}
    override fun onResume() {
        super.onResume()
        // MobclickAgent.onResume and onPause are paired so session time is tracked for this
        // screen.
        MobclickAgent.onResume(this)
        // Runs only after a WeChat attempt that ended with Login_type 2. The dialog always closes,
        // but the screen finishes only when a login record has been saved.
        if (isWXLogin && SPUtils.getInstance()!!.getInt("Login_type")==2) {
            isWXLogin = false
            disDialog()
            if (SPUtils.getInstance("login")!!.getString("loginBean")!="") {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    companion object {
        /**
         * The same id is used for createWXAPI and registerApp, so the two must always match.
         */
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
