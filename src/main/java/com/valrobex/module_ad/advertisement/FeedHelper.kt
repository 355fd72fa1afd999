/*
 * Stand-in for the feed (native) ad helper. Ad networks are not rebuilt: no ad is ever loaded,
 * so the container the home screen gives it stays empty.
 */
package com.valrobex.module_ad.advertisement

import android.app.Activity
import android.view.ViewGroup

/**
 * activity is accepted but never stored or read; only container is kept.
 */
class FeedHelper(activity: Activity?, private val container: ViewGroup) {

    /**
     * type is not read; the call only empties the container.
     */
    fun showAd(type: AdType) {
        container.removeAllViews()
    }

    /**
     * Also only empties the container, so calling it twice is harmless.
     */
    fun releaseAd() {
        container.removeAllViews()
    }
}
