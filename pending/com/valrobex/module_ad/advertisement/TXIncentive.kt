/*
 * Loads a rewarded video through the GDT SDK and shows it as soon as it loads. It reports playback
 * completion or an error to mIShowAdCallback, a field inherited from AdWatcher.
 */
package com.valrobex.module_ad.advertisement

import androidx.fragment.app.FragmentActivity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError

class TXIncentive (val activity: FragmentActivity) : AdWatcher() {

    private var mRewardVideoAD: RewardVideoAD? = null
    private var videoCached = false //视频素材是否缓存完成
    private var adLoaded = false

    /**
     * Runs on every construction, with the app key taken from the base class.
     */
    init {
        // 初始化广告管理类 - 激励视频
        GDTAdSdk.init(activity, mKgdtMobSDKAppKey)

    }

    override fun showAd() {

        // Each call builds a new ad object and overwrites mRewardVideoAD, so the listener
        // callbacks act on the latest one.
        mRewardVideoAD= RewardVideoAD(activity,mKgdtMobSDKJiLiKey,object :
            RewardVideoADListener {
            override fun onADLoad() {
                // Shows right on load instead of waiting for onVideoCached.
                adLoaded = true
                mRewardVideoAD?.showAD()
            }

            override fun onVideoCached() {
                videoCached = true
            }

            override fun onADShow() {
            }

            override fun onADExpose() {
            }

            override fun onReward(p0: MutableMap<String, Any>?) {
            }

            override fun onADClick() {
            }

            // Completion, not onReward, is what reports success.
            override fun onVideoComplete() {
                //广告播放完成
                mIShowAdCallback?.onShowSuccess()
            }

            override fun onADClose() {
            }

            override fun onError(p0: AdError?) {
                //广告播放失败。
                mIShowAdCallback?.onShowError()
            }

        },false)

        //下载确认框
        mRewardVideoAD?.setDownloadConfirmListener(GdtUtils.DOWNLOAD_CONFIRM_LISTENER)

        //加载广告
        mRewardVideoAD?.loadAD()
    }

}
