/*
 * Holds shared preference keys, login type codes, a foreground flag and app values that are
 * resolved lazily on first read. The application, package name, channel meta-data, version name
 * and device id are each computed once and then cached, and unique also saves its result through
 * SPUtil so later launches read it back from preferences.
 */
package com.valrobex.androidscanner.fromwjm.util

import android.app.Application
import android.provider.Settings
import com.valrobex.androidscanner.common.utils.PackageUtils
import com.valrobex.base.util.SPUtil
import me.goldze.mvvmhabit.base.BaseApplication

object MyConstants {
    const val LOGIN_TYPE = "Login_type"
    //type情况 0代表账号密码登录 1代表qq登录 2代表微信登录 3代表游客
    const val LOCATION_TYPE = 0
    const val QQ_TYPE = 1
    const val WX_TYPE = 2
    const val VISITOR_TYPE = 3

    const val APP_NAME = "APP_NAME"
    const val USE_COUNT = "use_count"
    const val QQ_OPENID = "qq_openid"
    const val WX_OPENID = "wx_openid"

    const val unique_key = "unique_key"

    const val LOCAL_NUMBER = "local_number"
    const val LOCAL_PWD = "local_pwd"

    var isForeground = false

    val application: Application by lazy { BaseApplication.getInstance() }

    val packageName: String by lazy { application.packageName }

    val channel: String by lazy { PackageUtils.getAppMetaData(application, "CHANNEL") }

    val versionName: String by lazy { PackageUtils.getVersionName(application) }

    /**
     * Reads the stored id first; only when that is empty does it fetch ANDROID_ID and save it
     * under unique_key.
     */
    val unique: String by lazy {
        var unique = SPUtil.getInstance().getString(unique_key, "")
        if (unique.isEmpty()) {
            unique = Settings.System.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
            SPUtil.getInstance().putString(unique_key, unique)
        }
        unique
    }
}
