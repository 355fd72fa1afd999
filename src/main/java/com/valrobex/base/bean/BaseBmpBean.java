/*
 * Pairs a page's path with its decoded bitmap; both are fixed at construction, while the signature
 * key can be changed later through its setter.
 */
package com.valrobex.base.bean;

import android.graphics.Bitmap;

/**
 * A page's path with its bitmap; signImgKey names the cached signature placed on it ("" for none).
 */
public class BaseBmpBean {
    private final String path;
    private final Bitmap bitmap;
    private String signImgKey = "";

    public BaseBmpBean(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getSignImgKey() {
        return signImgKey;
    }

    public void setSignImgKey(String signImgKey) {
        this.signImgKey = signImgKey;
    }
}
