/*
 * Sends text to the Baidu text translation endpoint and returns the source and translated
 * sentences through callbacks. translation builds a signed POST request, queues it on a single
 * shared Volley queue, and parses the JSON reply in its listener. A reply with no error code
 * counts as success; any other code, parse failure or network error ends in failCall with a
 * message. md5 produces the request signature from the app ID, query, salt and secret key.
 */
package com.cx.translate.net

import android.text.TextUtils
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.valrobex.androidscanner.common.utils.PackageUtils
import com.valrobex.base.NewBaseApplication
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Random
import org.json.JSONObject

/**
 * 百度api
 *
 */
object BaiduApi {
    //百度翻译appID
    private val BAIDU_APPID = "YOUR_BAIDU_APPID"
    //百度翻译秘钥
    private val BAIDU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY"
    //百度文本翻译api: the manifest setting API_BASE_URL points it at this machine
    private val BAIDU_TEXT_TRANSLATE =
        PackageUtils.getAppMetaData(NewBaseApplication.getContext(), "API_BASE_URL") + "api/trans/vip/translate"

    /**
     * Created on first use from the application context, so it can't be used before
     * NewBaseApplication has a context.
     */
    private val volleyQueue: RequestQueue by lazy {
        Volley.newRequestQueue(NewBaseApplication.getContext())
    }

    /**
     * 文本翻译
     * @param query 待翻译句子
     * @param from  源语言
     * @param to    语言
     * @param successCall 成功回调,返回两个数组，0为来源结果，1为翻译结果
     * @param failCall  失败回调
     */
    fun translation(query: String, from: String = "auto", to: String,
                    successCall: ((Array<String>, Array<String>) -> Unit),
                    failCall: ((String) -> Unit)): StringRequest {

        val listener = Response.Listener<String> { response ->
            try {
                val jsonObj = JSONObject(response)
                var errorCode = 0
                try {
                    // getInt throws when "error_code" is absent, which is how successful replies
                    // look, so the catch treats absence as code 0.
                    errorCode = jsonObj.getInt("error_code")
                } catch (e: Exception) {
                    errorCode = 0
                }

                when (errorCode) {
                    0 -> {
                        //请求成功
                        val srcList = ArrayList<String>()
                        val dstList = ArrayList<String>()
                        // If "trans_result" or a "src"/"dst" field is missing, the exception goes
                        // to the outer catch and becomes a failCall.
                        val result = jsonObj.getJSONArray("trans_result")
                        for (i in 0 until result.length()) {
                            val curObj = result.getJSONObject(i)
                            val src = curObj.getString("src")
                            val dst = curObj.getString("dst")
                            srcList.add(src)
                            dstList.add(dst)
                        }
                        if (srcList.size == dstList.size) {
                            successCall(srcList.toTypedArray(), dstList.toTypedArray())
                        } else {
                            failCall("结果异常")
                        }
                    }
                    52001 -> failCall("请求超时")
                    52002 -> failCall("系统错误")
                    54003 -> failCall("访问频率受限")
                    54004 -> failCall("账户余额不足")
                    54005 -> failCall("请求频繁,3s后再试")
                    58000 -> failCall("客户端IP非法")
                    58002 -> failCall("当前服务已关闭")
                    else -> failCall("未知错误，错误码:$errorCode")
                }
            } catch (e: Exception) {
                failCall("未知错误，${e.message}")
            }
        }

        val errorListener = Response.ErrorListener {
            failCall("网络连接失败")
        }

        // getParams builds the form body on the queue's worker, so a new salt is drawn each time
        // the body is built.
        val postRequest = object : StringRequest(Method.POST, BAIDU_TEXT_TRANSLATE, listener, errorListener) {
            override fun getParams(): MutableMap<String, String> {
                //随机数
                val random = Random().nextInt()
                val params = HashMap<String, String>()
                //随机数转字符串
                val mRandomStr = random.toString()
                params["q"] = query
                params["from"] = from
                params["to"] = to
                params["appid"] = BAIDU_APPID
                params["salt"] = mRandomStr
                // Salt and sign must come from the same mRandomStr; a negative random gives a salt
                // such as "-42", which is hashed in the same form.
                params["sign"] = md5(BAIDU_APPID + query + mRandomStr + BAIDU_SECRET_KEY)
                return params
            }
        }
        // The request is queued before it is returned, so the caller gets an already running
        // request.
        volleyQueue.add(postRequest)
        return postRequest
    }


    /**
     * MD5加密
     */
    internal fun md5(string: String): String {
        // Empty input short-circuits to an empty string rather than the digest of zero bytes.
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5: MessageDigest? = null
        try {
            md5 = MessageDigest.getInstance("MD5")
            val bytes = md5!!.digest(string.toByteArray())
            var result = ""

            for (b in bytes) {//bytes类型数组byte
                // Masking with 0xff turns a signed byte such as -1 into 255, giving "ff" rather
                // than a negative hex value.
                var temp = Integer.toHexString(b.toInt() and 0xff)
                // Pads single-digit bytes, e.g. 0x0a gives "a" and becomes "0a", so each byte
                // gives exactly two lowercase hex digits.
                if (temp.length == 1) {
                    temp = "0$temp"
                }
                result += temp
            }
            return result
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

}
