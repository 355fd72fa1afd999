/*
 * Keeps a fixed table of supported language codes with display names and flag icons. It also holds
 * the current source and target codes, which the companion shares across the app. nowLanguageText
 * turns those two codes into a "from/to" pair of display names.
 */
package com.cx.translate.bean

import com.cx.translate.R

class LanguageBean(val language: String,val country: String,val icon: Int) {
    companion object{
        private const val OPEN_CHOOSE_ALBUM_CODE = 0x16
        var auto = "auto"
        var currentFromLanguage = "zh"
        var currentToLanguage = "en"

        val languageToIcon = arrayOf(
            LanguageBean("zh","中文",R.mipmap.ic_country_1),
            LanguageBean("en","英语",R.mipmap.ic_country_2),
            LanguageBean("jp","日语",R.mipmap.ic_country_3),
            LanguageBean("kor","韩语",R.mipmap.ic_country_4),
            LanguageBean("pt","葡萄牙语",R.mipmap.ic_country_11),
            LanguageBean("fra","法语",R.mipmap.ic_country_5),
            LanguageBean("de","德语",R.mipmap.ic_country_6),
            LanguageBean("it","意大利语",R.mipmap.ic_country_12),
            LanguageBean("spa","西班牙语",R.mipmap.ic_country_7),
            LanguageBean("ru","俄语",R.mipmap.ic_country_10)
        )

        /**
         * For example, from "auto" and to "en" gives "自动/英语", because "auto" is not in the table
         * and keeps its preset name. Any other code missing from the table leaves its half empty,
         * as in "/英语".
         */
        val nowLanguageText: String get() {
            var from = if (currentFromLanguage == auto) {"自动"} else {""}
            var to = ""
            for(i in languageToIcon){
                if(i.language == currentFromLanguage){
                    from = i.country
                }
                if(i.language == currentToLanguage){
                    to = i.country
                }
            }
            return "$from/$to"
        }
    }
}
