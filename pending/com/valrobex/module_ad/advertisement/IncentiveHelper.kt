/*
 * Decides whether to show a rewarded ad and which of two ad classes shows it, then adds to a
 * persisted use count when that ad reports success. The TX class runs when Math.random(), which is
 * in [0,1), is at most the configured probability, so 0.3 gives it roughly 30% of shows.
 */
package com.valrobex.module_ad.advertisement

import androidx.fragment.app.FragmentActivity
import com.valrobex.base.util.SPUtil
import com.valrobex.module_ad.base.IShowAdCallback
import com.valrobex.module_ad.utils.AdMsgUtil
import com.valrobex.module_ad.utils.AdProbabilityUtil

class IncentiveHelper(val activity: FragmentActivity) {
    companion object {
        const val FREE_COUNT = 1 //免费次数
    }

    /** 改变次数 */
    fun addCount() {
        // Defaults to 0, so the first success stores 1.
        var count = SPUtil.getInstance().getInt("use_count",0)
        count ++
        SPUtil.getInstance().putInt("use_count",count)
    }


    /**
     * 激励广告
     */
    fun showAd(type: AdType) {
        /*1.没有广告就下一步。 2.判断当前的广告是否开启。不然下一步。*/
        if (!AdMsgUtil.isHaveAdData()) return

        // A null type or a null native-screen config ends the call with no ad shown.
        val curAdType = AdMsgUtil.switchAdType(type, AdMsgUtil.getAdState()) ?: return

        val baseAdPercent = curAdType.baseNative_screen ?: return

        if (!baseAdPercent.isBaseStatus) return

        /* 展示谁的广告。*/
        if (Math.random() > AdProbabilityUtil.showAdProbability(baseAdPercent.baseAd_percent)) {
            //头条
            showTTIncentiveAd()
        } else {
            //腾讯
            showTXIncentiveAd()
        }
    }

    //头条
    private fun showTTIncentiveAd() {
        val ttIncentive = TTIncentive(activity)
        ttIncentive.showAd()
        // The listener is attached only after showAd has started loading.
        ttIncentive.setOnShowError(object : IShowAdCallback {
            override fun onShowSuccess() {
                //成功给次数
                addCount()
            }

            override fun onShowError() {
            }
        })
    }

    //腾讯
    private fun showTXIncentiveAd() {
        val txIncentive = TXIncentive(activity)
        txIncentive.showAd()
        txIncentive.setOnShowError(object : IShowAdCallback {
            override fun onShowSuccess() {
                //成功给次数
                addCount()
            }

            override fun onShowError() {
            }
        })

    }
}
