/*
 * Names the four ad-carrying pages; FeedHelper.showAd takes one of them.
 */
package com.valrobex.module_ad.advertisement;

/**
 * The pages that carry an ad, each with its own setting in the ad configuration.
 */
public enum AdType {
    SCANNING_PAGE, EXIT_PAGE, SETTING_PAGE, FILE_PAGE
}
