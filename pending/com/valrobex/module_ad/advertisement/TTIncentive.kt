/*
 * Loads a reward video through a TTAdNative made for the given activity and plays it as soon as
 * the load returns. showAd builds a portrait AdSlot with mKTouTiaoJiLiKey as the code id, and on
 * load binds the interaction and download listeners before showing. Outcomes go to
 * mIShowAdCallback: a load or playback error calls onShowError, and a finished video calls
 * onShowSuccess. Closing or skipping reports nothing, so neither outcome fires then.
 */
package com.valrobex.module_ad.advertisement

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.valrobex.base.util.LogUtils

class TTIncentive(val activity: FragmentActivity) : AdWatcher() {
    private var mIsLoaded = false //视频是否 ttRewardVideoAd.showRewardVideoAd 预加载
    private val mTTAdNative: TTAdNative
    private var mHasShowDownloadActive = false

    init {
        val ttAdManager = TTAdManagerHolder.get()
        // Each TTIncentive builds its own TTAdNative, so IncentiveHelper's new instance per ad
        // also gets a new native loader.
        mTTAdNative = ttAdManager.createAdNative(activity)
    }

    /**
     * Every call starts a new load, and no ad is kept between calls.
     */
    override fun showAd() {

        /*设置激励视频的参数*/
        val adSlot = AdSlot.Builder()
            .setCodeId(mKTouTiaoJiLiKey)
            .setSupportDeepLink(true)
            .setUserID("user123")
            .setMediaExtra("media_extra")
            .setOrientation(1) //竖屏
            .build()

        // The load is asynchronous, so showAd returns before any listener runs. That is why a
        // callback set just after showAd still receives these results.
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {

            // A load failure is reported as a show error and is not retried.
            override fun onError(code: Int, message: String?) {
                mIShowAdCallback?.onShowError()
            }

            override fun onRewardVideoCached() {
                mIsLoaded = true
            }

            // The ad is shown as soon as it loads, without waiting for onRewardVideoCached. Its
            // listeners are bound first so early callbacks are not lost.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                // The loaded flag is reset because this newly loaded video has not been reported
                // as cached yet.
                mIsLoaded = false
                bindAdListener(ad)
                ad.showRewardVideoAd(activity)
            }

            // This overload ignores its ad. Only the no-argument version sets mIsLoaded.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {

            }
        })
    }

    private fun bindAdListener(ad: TTRewardVideoAd) {
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {

            }

            override fun onAdVideoBarClick() {
            }

            // Closing reports nothing, so a video closed before completion leaves the callback
            // unanswered.
            override fun onAdClose() {
            }

            // The reward is granted on video completion. onRewardVerify only logs and never calls
            // the callback.
            override fun onVideoComplete() {
                LogUtils.i("----AD-----onVideoComplete--")
                //观看完视频回调。
                mIShowAdCallback?.onShowSuccess()
            }

            // A playback error reports onShowError, which adds no count.
            override fun onVideoError() {
                //视频播放出错。
                mIShowAdCallback?.onShowError()
            }

            // The reward is granted by onVideoComplete whatever rewardVerify says. This override
            // only logs its values.
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                LogUtils.i(
                    "---AD------onRewardVerify----" + rewardVerify + "    " + rewardAmount +
                            "     " + rewardName + "       " + errorCode + "    " + errorMsg +
                            "                  ---------------"
                )
            }

            // A skipped video calls neither onShowSuccess nor onShowError, so no count is added.
            override fun onSkippedVideo() {

            }

            override fun onRewardArrived(
                p0: Boolean,
                p1: Int,
                p2: Bundle?
            ) {

            }

        })

        // Of these download callbacks, only onIdle and onDownloadActive change state, and they
        // change only mHasShowDownloadActive.
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                mHasShowDownloadActive = false
            }

            override fun onDownloadActive(
                received: Long,
                total: Long,
                fileName: String?,
                appName: String?
            ) {
                // The flag is set once per download run and only cleared again by onIdle.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(
                received: Long,
                total: Long,
                fileName: String?,
                appName: String?
            ) {

            }

            override fun onDownloadFailed(
                received: Long,
                total: Long,
                fileName: String?,
                appName: String?
            ) {

            }

            override fun onDownloadFinished(
                total: Long,
                fileName: String?,
                appName: String?
            ) {

            }

            override fun onInstalled(fileName: String?, appName: String?) {

            }
        })
    }
}
