/*
 * Reports whether the saved login record has a VIP expiry later than now. It recomputes the value
 * when an observer becomes active and whenever setVipInfo is called.
 */
package com.valrobex.androidscanner.fromwjm.livedata

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.valrobex.androidscanner.common.entity.LoginBean
import com.valrobex.base.util.TimeUtils
import me.goldze.mvvmhabit.utils.SPUtils

/**
 * 是否是vip
 */

object UserVipLiveData : LiveData<Boolean>() {

    //有活跃观察者   更新数据
    override fun onActive() {
        super.onActive()
        value = isVip()
    }

    //设置数据
    public fun setVipInfo() {
        value = isVip()
    }

    private fun isVip(): Boolean {
        val userInfo = SPUtils.getInstance("login").getString("loginBean")
        val bean = Gson().fromJson(userInfo, LoginBean::class.java)
        // If the stored JSON parses to null, the user is treated as not VIP.
        bean ?: return false
        val vipLongTime = TimeUtils.strToLong(bean.data.vipexpiretime, "yyyy-MM-dd HH:mm:ss")
        val currentTimeMillis = System.currentTimeMillis()
        // The comparison is strict, so an expiry equal to the current millisecond already counts
        // as expired.
        return vipLongTime > currentTimeMillis
    }
}
