/*
 * Pairs a display name with a code. initLanguageData reads no fields, but it is an instance
 * method, so callers first need an instance, which the empty constructor provides.
 */
package com.valrobex.androidscanner.common.entity;

import com.cx.translate.bean.LanguageBean;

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

    /** The languages the translation offers (LanguageBean's), Chinese first and English second. */
    public List<LanguageInfo> initLanguageData() {
        List<LanguageInfo> list = new ArrayList<>();
        // A new list is built on every call, in the order getLanguageToIcon gives. Each bean's
        // country becomes the name and its language becomes the code.
        for (LanguageBean bean : LanguageBean.Companion.getLanguageToIcon()) {
            list.add(new LanguageInfo(bean.getCountry(), bean.getLanguage()));
        }
        return list;
    }
}
