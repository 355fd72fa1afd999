/*
 * Loads a full-screen splash ad into a given container and leaves the splash activity through
 * goToMainActivity whenever the ad closes, fails, or cannot be placed. The isClose flag chosen at
 * construction decides what leaving means: opening the target class and then finishing, or only
 * finishing. Loading is requested with a timeout, and load or render failures also notify the
 * inherited show callback.
 */
package com.valrobex.module_ad.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.example.module_base.BaseMainApplication;
import com.example.module_base.utils.DeviceUtils;
import com.valrobex.base.util.LogUtils;
import com.example.module_base.utils.RxNetTool;

public class TTSplashAd extends AdWatcher {
    /**
     * Load timeout in milliseconds, passed as the last argument of loadSplashAd.
     */
    private static final int AD_TIME_OUT = 2000;
    private FrameLayout mSplashContainer;
    private Activity mActivity;
    private boolean mIsClose;

    private Class mClass;
    private TTAdNative mTTAdNative;

    public TTSplashAd(Activity activity, FrameLayout frameLayout, boolean isClose, Class cls) {
        this.mSplashContainer = frameLayout;
        this.mActivity = activity;
        this.mIsClose = isClose;
        this.mClass = cls;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
    }


    @Override
    public void showAd() {
        // Without a network no ad is requested and the splash goes straight on.
        if (!RxNetTool.isNetworkAvailable(BaseMainApplication.Companion.getApplication())) {
            goToMainActivity(mIsClose);
            return;
        }
        // The ad asks for an image sized to the full screen; for example, a 1080x2340 display
        // requests width 1080 and height 2340. Note that the builder takes width first.
        int height = DeviceUtils.getScreenHeight(mActivity);
        int width = DeviceUtils.getScreenWidth(mActivity);
        LogUtils.i(height + "-------------------------->" + width);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mKTouTiaoKaiPing)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                View splashView = csjSplashAd.getSplashView();
                // The view is attached only if the SDK produced one, a container exists and the
                // activity is not finishing; otherwise the splash is left at once.
                if (splashView != null && mSplashContainer != null && !mActivity.isFinishing()) {
                    // Clearing first keeps a single splash view in the container.
                    mSplashContainer.removeAllViews();
                    LogUtils.i("onSplashAdLoad-------------------------->");
                    mSplashContainer.addView(splashView);
                } else {
                    goToMainActivity(mIsClose);
                    LogUtils.i("onSplashAdLoad-------------------------->");
                }
                // Closing the ad, whatever the close type, is what moves on from the splash after
                // it was shown.
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        goToMainActivity(mIsClose);
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (mIShowAdCallback != null) {
                    mIShowAdCallback.onShowError();
                }
                goToMainActivity(mIsClose);
            }

            // Load success is not handled; display happens on render success.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (mIShowAdCallback != null) {
                    mIShowAdCallback.onShowError();
                }
                goToMainActivity(mIsClose);
            }

        }, AD_TIME_OUT);
    }

    /**
     * With isClose true the activity starts mClass and then finishes, so the user lands there.
     * With false it only finishes, returning to whatever lies below it in the back stack.
     */
    private void goToMainActivity(boolean isClose) {
        if (isClose) {
            mActivity.startActivity(new Intent(mActivity, mClass));
            mActivity.finish();
        } else {
            mActivity.finish();
        }
    }
}
