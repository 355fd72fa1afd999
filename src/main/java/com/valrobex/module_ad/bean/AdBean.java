/*
 * Mirrors the configuration as nested holders. DataBean carries one PageBean for each page that
 * has an ad and an AdvertisementBean with the keys. Each PageBean hands out its NativeScreenBean
 * through IBaseAdBean, so generic code can read any page the same way. No code here assigns a
 * field, so the values can only arrive from outside by reflection, such as a JSON mapper.
 */
package com.valrobex.module_ad.bean;

import com.valrobex.module_ad.base.IBaseAdBean;

/**
 * The ad configuration the server sends and the app keeps in the "ad" preference: a setting per
 * page and the ad networks' keys.
 */
public class AdBean {
    /**
     * Stays null until filled from outside; an AdBean made with new returns null here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every getter can return null when its part was never filled.
     */
    public static class DataBean {
        /**
         * The field names use the snake_case of the configuration keys, and the getters keep that
         * form.
         */
        private PageBean scanning_page;
        private PageBean exit_page;
        private PageBean setting_page;
        private PageBean file_page;
        /**
         * Holds the ad networks' keys, one string each.
         */
        private AdvertisementBean advertisement;

        public PageBean getScanning_page() {
            return scanning_page;
        }

        public PageBean getExit_page() {
            return exit_page;
        }

        public PageBean getSetting_page() {
            return setting_page;
        }

        public PageBean getFile_page() {
            return file_page;
        }

        public AdvertisementBean getAdvertisement() {
            return advertisement;
        }

        /**
         * Implements IBaseAdBean, so all four pages are read through the same getter.
         */
        public static class PageBean implements IBaseAdBean {
            private NativeScreenBean native_screen;

            @Override
            public NativeScreenBean getBaseNative_screen() {
                return native_screen;
            }
        }

        /** Whether the page shows its ad, and how often in percent. */
        public static class NativeScreenBean {
            /**
             * Defaults to false, so a page whose setting was never filled shows no ad.
             */
            private boolean status;
            /**
             * Kept as text, not a number. Any numeric use needs a parse that can meet null or
             * non-digit text.
             */
            private String ad_percent;

            public boolean isBaseStatus() {
                return status;
            }

            public String getBaseAd_percent() {
                return ad_percent;
            }
        }

        /**
         * Each getter returns its key unchanged, and a key never filled returns null.
         */
        public static class AdvertisementBean {
            private String kTouTiaoAppKey;
            private String kTouTiaoKaiPing;
            private String kTouTiaoBannerKey;
            private String kTouTiaoChaPingKey;
            private String kTouTiaoJiLiKey;
            private String kTouTiaoSeniorKey;
            private String kGDTMobSDKAppKey;
            private String kGDTMobSDKChaPingKey;
            private String kGDTMobSDKKaiPingKey;
            private String kGDTMobSDKBannerKey;
            private String kGDTMobSDKNativeKey;
            private String kGDTMobSDKJiLiKey;

            public String getKTouTiaoAppKey() {
                return kTouTiaoAppKey;
            }

            public String getKTouTiaoKaiPing() {
                return kTouTiaoKaiPing;
            }

            public String getKTouTiaoBannerKey() {
                return kTouTiaoBannerKey;
            }

            public String getKTouTiaoChaPingKey() {
                return kTouTiaoChaPingKey;
            }

            public String getKTouTiaoJiLiKey() {
                return kTouTiaoJiLiKey;
            }

            public String getKTouTiaoSeniorKey() {
                return kTouTiaoSeniorKey;
            }

            public String getKGDTMobSDKAppKey() {
                return kGDTMobSDKAppKey;
            }

            public String getKGDTMobSDKChaPingKey() {
                return kGDTMobSDKChaPingKey;
            }

            public String getKGDTMobSDKKaiPingKey() {
                return kGDTMobSDKKaiPingKey;
            }

            public String getKGDTMobSDKBannerKey() {
                return kGDTMobSDKBannerKey;
            }

            public String getKGDTMobSDKNativeKey() {
                return kGDTMobSDKNativeKey;
            }

            public String getKGDTMobSDKJiLiKey() {
                return kGDTMobSDKJiLiKey;
            }
        }
    }
}
