/*
 * Dims the host activity while the popup is up by animating the activity window's alpha, 1 to 0.5
 * over 200 ms on the way in and 0.5 back to 1 on the way out. Both animators drive the same
 * window-alpha setter. Only the out animator closes the popup, and every dismissal, animated or
 * not, resets the alpha to 1.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.animation.ValueAnimator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity

/**
 * A popup over its activity. The caller starts mInValueAnimator as it shows the popup, which dims
 * the activity behind it; mOutValueAnimator brightens the activity again and closes the popup.
 */
open class BasePopup(val activity: FragmentActivity, width: Int, height: Int) : PopupWindow(width, height) {

    @JvmField
    var mInValueAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, 0.5f).setDuration(200)

    @JvmField
    var mOutValueAnimator: ValueAnimator = ValueAnimator.ofFloat(0.5f, 1f).setDuration(200)

    init {
        mInValueAnimator.addUpdateListener { setBackgroundAlpha(it.animatedValue as Float) }
        mOutValueAnimator.addUpdateListener { setBackgroundAlpha(it.animatedValue as Float) }
        mOutValueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }
        })
        // Covers a direct dismiss() that skips mOutValueAnimator, so the activity is not left
        // dimmed.
        setOnDismissListener { setBackgroundAlpha(1f) }
    }

    /**
     * Window attributes apply only when assigned back to the window, so the params are read,
     * changed and set again.
     */
    private fun setBackgroundAlpha(alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }
}
