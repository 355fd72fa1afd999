/*
 * Requests a full-screen video ad from the ad SDK and shows it over the given activity once the
 * video is cached, then reports the outcome through the inherited show callback. The received ad
 * object is kept in a field, so the next cached ad or releaseAd can destroy its mediation
 * resources.
 */
package com.valrobex.module_ad.advertisement;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.example.module_base.BaseMainApplication;
import com.example.module_base.utils.RxNetTool;

public class TTInsertAd extends AdWatcher {
    private final TTAdNative mTTAdNative;

    private TTFullScreenVideoAd mTTAd;
    private Activity mActivity;
    private boolean mHasShowDownloadActive = false;

    public TTInsertAd(Activity activity) {
        this.mActivity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
    }

    @Override
    public void showAd() {
        // Without a network nothing is requested and neither callback fires, so a caller waiting
        // on the callback gets no answer.
        if (!RxNetTool.isNetworkAvailable(BaseMainApplication.Companion.getApplication())) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mKTouTiaoChaPingKey)
                .setSupportDeepLink(true)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mIShowAdCallback != null) {
                    mIShowAdCallback.onShowError();
                }
            }

            // Nothing is shown here; display waits for the cached callback that receives the ad.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    return;
                }

                // 在获取到广告后释放mTTAd持有的所有资源，避免重复展示
                if (mTTAd != null) {
                    mTTAd.getMediationManager().destroy();
                }
                mTTAd = ad;

                // 展示广告
                mTTAd.showFullScreenVideoAd(mActivity);
                // onShowSuccess is reported right after the show call is issued, not when the
                // video ends.
                if (mIShowAdCallback != null) {
                    mIShowAdCallback.onShowSuccess();
                }
            }
        });
    }

    @Override
    public void releaseAd() {
        // Only the last ad received is destroyed here; any earlier one was already destroyed when
        // it was replaced.
        if (mTTAd != null) {
            mTTAd.getMediationManager().destroy();
        }
    }
}
