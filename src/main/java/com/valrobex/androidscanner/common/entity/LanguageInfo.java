package com.valrobex.androidscanner.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A language the text can be translated from or to: its name and the translation service's code.
 */
public class LanguageInfo {
    private String name;
    private String code;

    public LanguageInfo() {
    }

    public LanguageInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /** The languages offered, Chinese first and English second. */
    public List<LanguageInfo> initLanguageData() {
        List<LanguageInfo> list = new ArrayList<>();
        list.add(new LanguageInfo("中文", "zh"));
        list.add(new LanguageInfo("英语", "en"));
        list.add(new LanguageInfo("日语", "jp"));
        list.add(new LanguageInfo("韩语", "kor"));
        list.add(new LanguageInfo("法语", "fra"));
        list.add(new LanguageInfo("德语", "de"));
        list.add(new LanguageInfo("俄语", "ru"));
        list.add(new LanguageInfo("西班牙语", "spa"));
        return list;
    }
}
