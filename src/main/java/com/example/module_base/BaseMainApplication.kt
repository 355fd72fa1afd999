/*
 * Fills static application, handler, package name and context fields in onCreate and initialises
 * SPUtil. The lateinit fields throw if they are read before onCreate runs.
 */
package com.example.module_base

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valrobex.base.util.SPUtil

open class BaseMainApplication : Application() {
    companion object {
        lateinit var application: BaseMainApplication

        lateinit var mHandler: Handler

        lateinit var mPackName: String

        lateinit var mContext: Context

        /**
         * Plain mutable flag starting true and kept only in memory.
         */
        var needSplashAd = true
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        mHandler = Handler(Looper.getMainLooper())
        mPackName = packageName
        mContext = applicationContext
        SPUtil.init(this)
    }
}
