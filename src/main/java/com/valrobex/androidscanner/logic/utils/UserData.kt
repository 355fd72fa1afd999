/*
 * Builds signed requests to the account ("passport") server and sends them through two Retrofit
 * services, mApi and requestApi. Each passport call puts its parameters in a map, hashes the sign
 * key, current time, a random nonce, the method name and a string of the parameters with
 * MD5Util.crypt, and hands all of it to ApiMapUtil.setMapValues to form the request map. Simple
 * calls enqueue the caller's callback or return an Observable. bindPhone, loginByVisitor and
 * getUserInfo parse the reply themselves and on success replace the "login" SPUtils store before
 * notifying. querySubscription caches the last good subscription reply and falls back to it.
 */
package com.valrobex.androidscanner.logic.utils

import com.valrobex.androidscanner.common.Api.Api
import com.valrobex.androidscanner.common.Api.RequestAPI
import com.valrobex.androidscanner.common.entity.RegisterBean
import com.valrobex.androidscanner.common.entity.SubscriptionInfoBean
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData
import com.valrobex.base.util.LogUtils
import com.valrobex.androidscanner.fromwjm.util.MyConstants
import com.example.module_base.utils.GsonUtils
import com.valrobex.base.util.SPUtil
import java.io.IOException
import java.security.SecureRandom
import java.util.TreeMap
import me.goldze.mvvmhabit.base.BaseActivity
import me.goldze.mvvmhabit.base.BaseApplication
import me.goldze.mvvmhabit.utils.SPUtils
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Observable

/**
 * The private constructor means callers reach the shared object only through the companion's
 * instance property, so both Retrofit services are created once per instance.
 */
class UserData private constructor() {

    /**
     * 用户模型对象
     */
    private val mApi: Api = RetrofitManager.getInstance().getmRetrofit().create(Api::class.java)
    /**
     * Built from a second Retrofit object on RetrofitManager, separate from the one behind mApi;
     * only requestToUse goes through it.
     */
    private val requestApi: RequestAPI = RetrofitManager.getInstance().requestRetroift.create(RequestAPI::class.java)
    /**
     * Unlike the passport calls, no timestamp, nonce or digest is added here: the caller's map is
     * sent exactly as given.
     */
    fun requestToUse(map: Map<String,String>,callback: Callback<ResponseBody>){
        requestApi.toRequestOpen(map).enqueue(callback)
    }

    /**
     * Requests a verification code for phone, with the package taken from
     * BaseApplication.getPackName(); toSendCode builds the same two keys but reads the package
     * from Contents.APP_PACKAGE instead.
     */
    fun getCode(phone:String,callback: Callback<RegisterBean>){
        // Nonce in 0..9999, drawn anew for every request so two calls in the same millisecond
        // still get different digests.
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        // A TreeMap keeps its keys in sorted order, so the map handed on iterates as "mobile" then
        // "package" whatever order they are put in.
        val up = TreeMap<String, String>()
        val packageName = BaseApplication.getPackName()
        up["package"] = packageName
        up["mobile"] = phone
        // The digest is made from the very timestamp, nonce, method name and parameter string
        // passed beside it; reading time and nonce once into locals keeps the two in agreement,
        // and editing one side without the other makes them differ.
        val map1 = ApiMapUtil.setMapValues(
            "passport.regcode",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.regcode" + SortMapUtil.sortMapByValue(up)
            ),up
        )
        // enqueue runs the call asynchronously and reports to callback through Retrofit; nothing
        // here inspects the reply.
        mApi.getVerCode(map1).enqueue(callback)
    }


    /**
     * Returns a cold Observable, so no request goes out until the caller subscribes.
     */
    fun doCheckRegister(userInfo: Map<String, String>): Observable<ResponseBody> {
        // The parameter string is computed once and used only inside the digest; the unsorted
        // userInfo map itself is what goes into the request.
        val sortMapByValue: String = SortMapUtil.sortMapByValue(userInfo)
        val currentTimeMillis = System.currentTimeMillis()
        val nextInt = SecureRandom().nextInt(10000)
        val map1 = ApiMapUtil.setMapValues(
            "passport.checkThird",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.checkThird" + sortMapByValue
            ),userInfo
        )
        return mApi.checkRegister(map1)
    }

    /**
     * The passport method name is not fixed here: registerByThird is both signed and sent as the
     * method, so the caller picks which third-party registration is called.
     */
    fun doQQRegister(map: Map<String, String>,registerByThird:String): Observable<ResponseBody> {
        val sortMapByValue: String = SortMapUtil.sortMapByValue(map)
        val currentTimeMillis = System.currentTimeMillis()
        val nextInt = SecureRandom().nextInt(10000)
        val map1 = ApiMapUtil.setMapValues(
            registerByThird,
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + registerByThird + sortMapByValue
            ),map
        )
        return mApi.toThirdlyRegister(map1)
    }

    /**
     * Same signing pattern as doCheckRegister, with the method "passport.loginThird"; the reply is
     * left to the subscriber.
     */
    fun doQQLogin(userInfo: Map<String, String>): Observable<ResponseBody> {
        val sortMapByValue: String = SortMapUtil.sortMapByValue(userInfo)
        val currentTimeMillis = System.currentTimeMillis()
        val nextInt = SecureRandom().nextInt(10000)
        val map1 = ApiMapUtil.setMapValues(
            "passport.loginThird",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.loginThird" + sortMapByValue
            ),userInfo
        )
        return mApi.toThirdlyLogin(map1)
    }

    /**
     * The caller supplies all parameters, so which keys the code check needs is decided by the
     * caller, not here.
     */
    fun doCheckCode(map: Map<String, String>,callback: Callback<RegisterBean>) {
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val map1 = ApiMapUtil.setMapValues(
            "passport.checkcode",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.checkcode" + SortMapUtil.sortMapByValue(map)
            ),map
        )
        mApi.toCheckCode(map1).enqueue(callback)
    }

    /**
     * Sends "passport.registerByMobile" with the caller's map and reports a RegisterBean through
     * callback.
     */
    fun doRegister(map: Map<String, String>,callback: Callback<RegisterBean>) {
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val map1 = ApiMapUtil.setMapValues(
            "passport.registerByMobile",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.registerByMobile" + SortMapUtil.sortMapByValue(map)
            ),map
        )
        mApi.toRegister(map1).enqueue(callback)
    }

    /**
     * Signs with "passport.setPassByFind" and sends through mApi.toFindPwd.
     */
    fun doSettingPwd(map: Map<String, String>,callback: Callback<RegisterBean>) {
        val sortMapByValue: String = SortMapUtil.sortMapByValue(map)
        val currentTimeMillis = System.currentTimeMillis()
        val nextInt = SecureRandom().nextInt(10000)
        val map1 = ApiMapUtil.setMapValues(
            "passport.setPassByFind",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.setPassByFind" + sortMapByValue
            ),map
        )
        mApi.toFindPwd(map1).enqueue(callback)
    }

    /**
     * Mobile login; the raw body goes to callback unparsed, so storing the login result is left to
     * the caller.
     */
    fun doLogin(userInfo: Map<String, String>,callback: Callback<ResponseBody>) {
        val sortMapByValue: String = SortMapUtil.sortMapByValue(userInfo)
        val currentTimeMillis = System.currentTimeMillis()
        val nextInt = SecureRandom().nextInt(10000)
        val map1 = ApiMapUtil.setMapValues(
            "passport.loginMobile",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.loginMobile" + sortMapByValue
            ),userInfo
        )
        mApi.toLogin(map1).enqueue(callback)
    }

    /**
     * Signs "passport.unregister" over the caller's map and sends it with mApi.toDelete.
     */
    fun doDeleteUser(
        userInfo: Map<String, String>,
        callback: Callback<ResponseBody>
    ) {
        val sortMapByValue: String = SortMapUtil.sortMapByValue(userInfo)
        val currentTimeMillis = System.currentTimeMillis()
        val nextInt = SecureRandom().nextInt(10000)
        val map1 = ApiMapUtil.setMapValues(
            "passport.unregister", currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.unregister" + sortMapByValue
            ),userInfo
        )
        mApi.toDelete(map1).enqueue(callback)
    }

    /**
     * 发验证码
     */
    fun toSendCode(phone:String,callback: Callback<RegisterBean>) {
        // Same parameters and signing as getCode, but with method "passport.sendms" and the
        // package from Contents.APP_PACKAGE.
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val up = TreeMap<String, String>()
        val packageName = Contents.APP_PACKAGE
        up["package"] = packageName
        up["mobile"] = phone
        val map1 = ApiMapUtil.setMapValues(
            "passport.sendms",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.sendms" + SortMapUtil.sortMapByValue(up)
            ),up
        )
        mApi.toSendCode(map1).enqueue(callback)
    }

    /**
     * Logs in with an SMS code; besides package, mobile and code it signs the channel from
     * MyConstants as "platform".
     */
    fun loginByCode(phone:String,code:String,callback: Callback<ResponseBody>) {
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val up = TreeMap<String, String>()
        val packageName = Contents.APP_PACKAGE
        up["package"] = packageName
        up["mobile"] = phone
        up["code"] = code
        up["platform"] = MyConstants.channel
        val map1 = ApiMapUtil.setMapValues(
            "passport.smsLogin",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.smsLogin" + SortMapUtil.sortMapByValue(up)
            ),up
        )
        mApi.toLoginByCode(map1).enqueue(callback)
    }

    /**
     * Binds phone to userID, showing a dialog while the call is open and reporting through the
     * success and fail lambdas instead of a Retrofit callback.
     */
    fun bindPhone(phone:String,userID:String,code:String,showDialog:()->Unit,dismissDialog:()->Unit,success: () -> Unit, fail: (msg:String) -> Unit
    ) {
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val up = TreeMap<String, String>()
        up["mobile"] = phone
        up["user_id"] = userID
        up["code"] = code
        val map1 = ApiMapUtil.setMapValues(
            "passport.bindPhone",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.bindPhone" + SortMapUtil.sortMapByValue(up)
            ),up
        )
        // The dialog is shown only after the request map is built, and both onResponse and
        // onFailure dismiss it, so each finished call closes it once.
        showDialog.invoke()
        mApi.toBindPhone(map1).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    // Dismissed before the body is read, so the dialog closes even when parsing
                    // later throws.
                    dismissDialog.invoke()
                    val result: String? = response.body()?.string()
                    // A null or empty body ends in the fixed bind-failure message rather than a
                    // JSON parse.
                    if (!result.isNullOrEmpty()){
                        val jsonObject = JSONObject(result)
                        // Success here is judged by the numeric "ret" field equal to 200, unlike
                        // loginByVisitor and getUserInfo, which compare "msg" with "OK"; a missing
                        // "ret" throws and lands in the catch below.
                        val code = jsonObject.getInt("ret")
                        if (code == 200){
                            // The whole "login" store is cleared before the new reply is written,
                            // so no key from an earlier login survives; the raw JSON string is
                            // kept under "loginBean".
                            val spUtils = SPUtils.getInstance("login")
                            spUtils.clear()
                            spUtils.put("loginBean", result)
                            UserVipLiveData.setVipInfo()
                            success.invoke()
                        }else{
                            val msg = jsonObject.getString("msg")
                            fail.invoke(msg)
                        }
                    }else{
                        fail.invoke("绑定失败")
                    }

                } catch (e: Exception) {
                    // Any exception from parsing or storing, including a non-JSON body, is turned
                    // into the same bind-failure message as an empty body.
                    e.printStackTrace()
                    fail.invoke("绑定失败")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                dismissDialog.invoke()
                fail.invoke("绑定失败")
            }
        })
    }

    /**
     * Logs in as a visitor using the device identifier MyConstants.unique as openId, with type
     * "3", the channel and the package name.
     */
    fun loginByVisitor(dismissDialog:()->Unit,success: () -> Unit, fail: (msg:String) -> Unit
    ) {
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val up = TreeMap<String, String>()
        up["type"] = "3"
        up["openId"] = MyConstants.unique
        up["platform"] = MyConstants.channel
        up["package"] = MyConstants.packageName
        val map1 = ApiMapUtil.setMapValues(
            "passport.visitorLogin",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.visitorLogin" + SortMapUtil.sortMapByValue(
                    up
                )
            ),up
        )
        // Unlike bindPhone, no showDialog is taken here: the caller shows the dialog and this
        // method only dismisses it.
        mApi.toLoginByOther(map1).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    dismissDialog.invoke()
                    // Retrofit leaves body() null for a non-2xx reply, so that case becomes an
                    // IOException; for example a 500 reply reaches fail as "HTTP 500".
                    val result: String = (response.body() ?: throw IOException("HTTP ${response.code()}")).string()
                    LogUtils.d(BaseActivity.TAG,"onResponse: -----------------$result")
                    val jsonObject = JSONObject(result)
                    // The value named code is the "msg" string; only an exact "OK" counts as
                    // success, and any other msg is passed to fail as is.
                    val code = jsonObject.getString("msg")
                    if ("OK" == code){
                        val spUtils = SPUtils.getInstance("login")
                        spUtils.clear()
                        spUtils.put("loginBean", result)
                        UserVipLiveData.setVipInfo()
                        success.invoke()
                    }else{
                        val msg = jsonObject.getString("msg")
                        fail.invoke(msg)
                    }

                }catch (e: IOException) {
                    // Only IOException and JSONException are caught here; e.message can be null,
                    // in which case the fixed fallback text is sent instead.
                    fail.invoke(e.message?:"出错了")
                    e.printStackTrace()
                } catch (e: JSONException) {
                    fail.invoke(e.message?:"出错了")
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                dismissDialog.invoke()
                fail.invoke("连接服务器失败")
            }
        })
    }

    /**
     * Refreshes the stored login data for userId; every lambda is nullable and called with ?., so
     * callers may pass null for any of them.
     */
    fun getUserInfo(userId:String,dismissDialog:(()->Unit)?,success: ((String) -> Unit)?, fail: ((msg:String) -> Unit)?
    ) {
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val up = TreeMap<String, String>()
        up["user_id"] = userId
        val map1 = ApiMapUtil.setMapValues(
            "passport.Userinfos",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.Userinfos" + SortMapUtil.sortMapByValue(
                    up
                )
            ),up
        )
        mApi.toUserInfo(map1).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    // Called first inside try, so the dialog closes on every reply path, including
                    // the null-body and bad-JSON ones.
                    dismissDialog?.invoke()
                    val result: String = (response.body() ?: throw IOException("HTTP ${response.code()}")).string()
                    LogUtils.d(BaseActivity.TAG,"刷新接口返回  onResponse: -----------------$result")
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.getString("msg")
                    // On "OK" the store is replaced exactly as after a login, so a refresh
                    // overwrites "loginBean" with this reply.
                    if ("OK" == code){
                        val spUtils = SPUtils.getInstance("login")
                        spUtils.clear()
                        spUtils.put("loginBean", result)
                        UserVipLiveData.setVipInfo()
                        // The raw JSON string is handed to success, letting the caller read fields
                        // that are also stored in "loginBean".
                        success?.invoke(result)
                    }else{
                        val msg = jsonObject.getString("msg")
                        fail?.invoke(msg)
                    }

                }catch (e: IOException) {
                    fail?.invoke(e.message?:"出错了")
                    e.printStackTrace()
                } catch (e: JSONException) {
                    fail?.invoke(e.message?:"出错了")
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                dismissDialog?.invoke()
                fail?.invoke("连接服务器失败")
            }
        })
    }

    /**
     * Asks the account server for an order of the plan goodsId, paid with payType ("ALI" or "WX").
     */
    fun createOrder(userId: String, goodsId: String, payType: String, callback: Callback<ResponseBody>) {
        // Orders goodsId for userId with payType, signed over user_id, goods_id and pay_type; the
        // reply body goes to callback unparsed.
        val nextInt = SecureRandom().nextInt(10000)
        val currentTimeMillis = System.currentTimeMillis()
        val up = TreeMap<String, String>()
        up["user_id"] = userId
        up["goods_id"] = goodsId
        up["pay_type"] = payType
        val map1 = ApiMapUtil.setMapValues(
            "passport.createOrder",
            currentTimeMillis, nextInt, MD5Util.crypt(
                "YOUR_SIGN_KEY" + currentTimeMillis +
                        nextInt + "passport.createOrder" + SortMapUtil.sortMapByValue(up)
            ),up
        )
        mApi.toPay(map1).enqueue(callback)
    }

    /**
     * Reports subscription info, preferring a fresh reply, then the cached copy under
     * SUBSCRIPTION_INFO_KEY, and fails only when neither exists.
     */
    fun querySubscription(success: (info: SubscriptionInfoBean) -> Unit, fail: (msg:String) -> Unit) {
        // querySubscription may return null, and then nothing is enqueued and neither success nor
        // fail is ever called.
        val call:Call<SubscriptionInfoBean>? = mApi.querySubscription("passport.AlipaySubscription","110","1.0")
        call?.enqueue(object : Callback<SubscriptionInfoBean> {
            override fun onResponse(call: Call<SubscriptionInfoBean>, response: Response<SubscriptionInfoBean>) {
                // A reply counts as good only with a body whose ret is 200; for example ret 500
                // with a cached copy present still calls success with the cached data.
                if (response.body() != null && response.body()?.ret == 200) {
                    success.invoke(response.body()!!)
                    // The cache is written after success is invoked, so a throw inside success
                    // skips the write.
                    SPUtil.getInstance().putString(SUBSCRIPTION_INFO_KEY,GsonUtils.GsonString(response.body()))
                } else {
                    // A failed or non-200 reply falls back to the last good reply, stored as JSON
                    // by GsonUtils.
                    val string = SPUtil.getInstance().getString(SUBSCRIPTION_INFO_KEY)
                    if (string.isNullOrEmpty()){
                        // With no cache, the message comes from the body's msg if a body exists,
                        // otherwise from getErrorMsg on the error body.
                        fail.invoke(response.body()?.msg?: getErrorMsg(response.errorBody()))
                    }else{
                        success.invoke(GsonUtils.parseObject(string,SubscriptionInfoBean::class.java))
                    }
                }
            }

            // Transport failures use the same cache fallback, with a fixed network-error text when
            // nothing is cached.
            override fun onFailure(call: Call<SubscriptionInfoBean>, t: Throwable) {
                val string = SPUtil.getInstance().getString(SUBSCRIPTION_INFO_KEY)
                if (string.isNullOrEmpty()){
                    fail.invoke("网络请求出错")
                }else{
                    success.invoke(GsonUtils.parseObject(string,SubscriptionInfoBean::class.java))
                }
            }
        })
    }

    /**
     * Pulls "msg" from an error body, keeping the fixed default text when the body is null or
     * empty, isn't JSON or has no "msg".
     */
    internal fun getErrorMsg(errorBody:ResponseBody?) : String{
        var errorBodyStr = "数据出错"
        // string() reads the body through once, so the error body cannot be read again after this
        // call.
        val errorString = errorBody?.string()
        if (!errorString.isNullOrEmpty()){
            try {
                val json = JSONObject(errorString)
                // JSONObject.getString throws when "msg" is missing rather than returning null, so
                // that case reaches the catch and the default stays.
                val msg = json.getString("msg")
                if (msg != null){
                    errorBodyStr = msg
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return errorBodyStr
    }

    companion object {
        /**
         * SPUtil key under which querySubscription stores its last good reply as JSON.
         */
        const val SUBSCRIPTION_INFO_KEY = "subscription_info_key"

        private var sInstance: UserData? = null

        @JvmStatic
        val instance: UserData
            get() {
                // The instance is created on first access and reused after that; the check and the
                // assignment are not synchronized.
                if (sInstance == null) {
                    sInstance = UserData()
                }
                return sInstance!!
            }
    }
}
