/*
 * Answers account questions from the login record kept as JSON under "loginBean" in the "login"
 * preferences. Each method rereads and reparses it on every call, so nothing is cached; all but
 * isVip catch exceptions and return a fixed fallback.
 */
package com.valrobex.androidscanner.logic.utils

import com.google.gson.Gson
import com.valrobex.androidscanner.common.entity.LoginBean
import com.valrobex.base.util.TimeUtils
import me.goldze.mvvmhabit.utils.SPUtils

object UserVipUtil {
    // vip 状态
    fun isVip():Boolean{
        val sp =  SPUtils.getInstance("login")
        val loginBeanStr: String = sp.getString("loginBean")
        val loginBean =
            Gson().fromJson<LoginBean>(loginBeanStr, LoginBean::class.java)
        loginBean?.let {
            val expire =it.data.vipexpiretime
            val expireTime=  TimeUtils.strToLong(expire,"yyyy-MM-dd HH:mm:ss")
            // Expiry is parsed as yyyy-MM-dd HH:mm:ss to epoch milliseconds, e.g. 2030-01-01
            // 00:00:00 lies after now and gives true, while any past time gives false.
            return   if(expireTime>System.currentTimeMillis()) true else false
        }
        return false
    }

    //是否可以 购买试用Vip
    fun canBuyTryVip():Boolean{
        try {
            val sp =  SPUtils.getInstance("login")
            val loginBeanStr: String = sp.getString("loginBean")
            val loginBean =
                Gson().fromJson<LoginBean>(loginBeanStr, LoginBean::class.java)
            loginBean?.let {
                val expire: String = it.data.vipexpiretime
                return expire.length==0 // 到期时间为空的表示未开通过
            }
            // No parsed record counts as eligible; only an exception while reading or parsing
            // gives false.
            return true
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }


    //是否显示绑定手机号提示
    fun needShowBindPhone():Boolean{
        try {
            val sp =  SPUtils.getInstance("login")
            val loginBeanStr: String = sp.getString("loginBean")
            val loginBean =
                Gson().fromJson<LoginBean>(loginBeanStr, LoginBean::class.java)
            // Only a record whose data.type equals 3 asks for the prompt; no record or any
            // exception gives false.
            if (loginBean != null && loginBean.data.type ==3) {
                return true
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    //获取是否登录状态
    fun isLogin():Boolean{
        try {
            val sp =  SPUtils.getInstance("login")
            val loginBeanStr: String = sp.getString("loginBean")
            val loginBean =
                Gson().fromJson<LoginBean>(loginBeanStr, LoginBean::class.java)
          // Logged in means only that the stored string parsed to a non-null record; its fields
          // are not checked.
          loginBean ?: return false
        }catch (e:Exception){
            e.printStackTrace()
            return  false
        }
        return true
    }


}
