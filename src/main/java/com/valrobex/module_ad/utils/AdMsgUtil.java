/*
 * Reads the ad configuration that is stored as JSON under the "ad" key in SPUtil and turns it into
 * beans or maps for callers. getAdState and getADKey each read and parse the stored string again
 * on every call, and no parsed result is kept in memory. isHaveAdData combines both to answer
 * whether usable ad data is present. switchAdType then picks the per-page bean out of an already
 * parsed DataBean.
 */
package com.valrobex.module_ad.utils;

import android.text.TextUtils;

import com.valrobex.base.util.SPUtil;
import com.google.gson.Gson;
import com.valrobex.module_ad.advertisement.AdType;
import com.valrobex.module_ad.base.IBaseAdBean;
import com.valrobex.module_ad.bean.AdBean;

import java.util.HashMap;
import java.util.Map;

public class AdMsgUtil {

    /**
     * 获取广告状态
     */
    public static AdBean.DataBean getAdState() {
        // The empty default makes a missing key behave like an absent value, so the method returns
        // null instead of parsing.
        String ad = SPUtil.getInstance().getString("ad", "");
        AdBean.DataBean data = null;
        if (!TextUtils.isEmpty(ad)) {
            // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it.
            data = new Gson().fromJson(ad, AdBean.DataBean.class);
        }
        return data;
    }

    /**
     * 获取广告所需key
     *
     * @return 广告所需的各个key 组成的map
     */
    public static Map<String, String> getADKey() {
        // The map comes back filled only when an advertisement section exists; otherwise it is
        // null, never empty, so callers must test for null.
        Map<String, String> map = new HashMap<>();
        String ad = SPUtil.getInstance().getString("ad", "");
        if (!TextUtils.isEmpty(ad)) {
            AdBean.DataBean dataBean = new Gson().fromJson(ad, AdBean.DataBean.class);
            AdBean.DataBean.AdvertisementBean advertisement = dataBean.getAdvertisement();
            if (advertisement != null) {

                String kTouTiaoAppKey = advertisement.getKTouTiaoAppKey();
                String kTouTiaoKaiPing = advertisement.getKTouTiaoKaiPing();
                String kTouTiaoBannerKey = advertisement.getKTouTiaoBannerKey();
                String kTouTiaoChaPingKey = advertisement.getKTouTiaoChaPingKey();
                String kTouTiaoJiLiKey = advertisement.getKTouTiaoJiLiKey();
                String kTouTiaoSeniorKey = advertisement.getKTouTiaoSeniorKey();

                // Map keys match the getter names, and a key missing from the JSON is stored with
                // a null value, which HashMap accepts.
                map.put("kTouTiaoAppKey", kTouTiaoAppKey);
                map.put("kTouTiaoKaiPing", kTouTiaoKaiPing);
                map.put("kTouTiaoBannerKey", kTouTiaoBannerKey);
                map.put("kTouTiaoChaPingKey", kTouTiaoChaPingKey);
                map.put("kTouTiaoJiLiKey", kTouTiaoJiLiKey);
                map.put("kTouTiaoSeniorKey", kTouTiaoSeniorKey);

                String kGDTMobSDKAppKey = advertisement.getKGDTMobSDKAppKey();
                String kGDTMobSDKChaPingKey = advertisement.getKGDTMobSDKChaPingKey();
                String kGDTMobSDKKaiPingKey = advertisement.getKGDTMobSDKKaiPingKey();
                String kGDTMobSDKBannerKey = advertisement.getKGDTMobSDKBannerKey();
                String kGDTMobSDKNativeKey = advertisement.getKGDTMobSDKNativeKey();
                String kGDTMobSDKJiLiKey = advertisement.getKGDTMobSDKJiLiKey();

                map.put("kGDTMobSDKAppKey", kGDTMobSDKAppKey);
                map.put("kGDTMobSDKChaPingKey", kGDTMobSDKChaPingKey);
                map.put("kGDTMobSDKKaiPingKey", kGDTMobSDKKaiPingKey);
                map.put("kGDTMobSDKBannerKey", kGDTMobSDKBannerKey);
                map.put("kGDTMobSDKNativeKey", kGDTMobSDKNativeKey);
                map.put("kGDTMobSDKJiLiKey", kGDTMobSDKJiLiKey);

            } else {
                map = null;
            }
        } else {
            map = null;
        }
        return map;
    }

    /**
     * @return 是否有广告数据
     */
    public static boolean isHaveAdData() {
        // The single & evaluates both calls, so the string is parsed twice. For example, stored
        // JSON with no "advertisement" object gives a non-null state but a null key map, so the
        // result is false.
        boolean b = getAdState() != null & getADKey() != null;
        return b;
    }

    /**
     * 根据页面，拿相应的广告数据
     *
     * @param adType 广告类型，既几个页面
     * @param adBean 网络请求回来的所有广告bean
     * @return 对应某个广告类型的相应数据bean
     */
    public static IBaseAdBean switchAdType(AdType adType, AdBean.DataBean adBean) {
        // adBean must not be null because every path dereferences it; FILE_PAGE, for instance,
        // returns getFile_page().
        if (adType == AdType.SCANNING_PAGE) {
            return adBean.getScanning_page();
        }
        if (adType == AdType.EXIT_PAGE) {
            return adBean.getExit_page();
        }
        if (adType == AdType.SETTING_PAGE) {
            return adBean.getSetting_page();
        }
        if (adType == AdType.FILE_PAGE) {
            return adBean.getFile_page();
        }
        if (adType == AdType.SETTING_PAGE) {
            return adBean.getSetting_page();
        }
        // Any type not matched above, including null, falls back to the scanning page data.
        return adBean.getScanning_page();
    }
}
