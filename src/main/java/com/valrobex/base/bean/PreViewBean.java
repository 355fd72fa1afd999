/*
 * Each constructor fills one field and leaves the other null, so readers check which of path and
 * bytes is non-null.
 */
package com.valrobex.base.bean;

/**
 * A PDF page's picture, either a file or encoded image bytes.
 */
public class PreViewBean {
    private String path;
    private byte[] bytes;

    public PreViewBean(String path) {
        this.path = path;
    }

    public PreViewBean(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getPath() {
        return path;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
