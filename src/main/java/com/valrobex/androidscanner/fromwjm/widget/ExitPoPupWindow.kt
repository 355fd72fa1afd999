/*
 * Full-screen exit dialog. popupShowAd starts the entry animator, binds a new FeedHelper to the ad
 * container, shows the window at the bottom and then requests an exit-page ad. Cancel plays the
 * exit animator, dismisses and clears the ad container, while Sure dismisses and finishes the
 * activity. Any dismissal releases the current ad through the dismiss listener.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.common.app.MyApplication
import com.valrobex.androidscanner.common.utils.PackageUtils
import com.valrobex.module_ad.advertisement.AdType
import com.valrobex.module_ad.advertisement.FeedHelper

class ExitPoPupWindow(val mActivity: FragmentActivity) : BasePopup(mActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
    private val view: View = LayoutInflater.from(mActivity).inflate(R.layout.diy_exit_popup_window, null, false)

    /**
     * Replaced on every popupShowAd call and null until the first one, so the dismiss listener
     * does nothing before then.
     */
    private var mFeedHelper: FeedHelper? = null

    init {
        contentView = view
        animationStyle = R.style.ExitPopup
        initEvent()
    }

    private fun initEvent() {
        view.findViewById<Button>(R.id.mCancel).setOnClickListener {
            mOutValueAnimator?.start()
            dismiss()
            view.findViewById<FrameLayout>(R.id.exitAd_container)?.removeAllViews()
        }

        view.findViewById<Button>(R.id.mSure).setOnClickListener {
            mOutValueAnimator?.start()
            dismiss()
            // Dismissed before finishing so the window is not left attached to a finishing
            // activity.
            mActivity.finish()
        }

        setOnDismissListener { mFeedHelper?.releaseAd() }
    }

    fun popupShowAd(attachView: View) {
        mInValueAnimator?.start()
        mFeedHelper = FeedHelper(activity as Activity, view.findViewById<FrameLayout>(R.id.exitAd_container))
        showAtLocation(attachView, Gravity.BOTTOM, 0, 0)
        //华为渠道不展示广告
        if (PackageUtils.getAppMetaData(MyApplication.getInstance(), "CHANNEL") != "_huawei") {
            mFeedHelper?.showAd(AdType.EXIT_PAGE)
        }
    }
}
