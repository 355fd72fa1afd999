/*
 * Holds one grid page. Its index and path are fixed, and its current bitmap, treatment and resume
 * flag are all set after construction.
 */
package com.cx.tool.bean.scan;

import android.graphics.Bitmap;

/**
 * One page of the scan grid. An index of 0 or less marks the "add more" tile; resume marks a page
 * whose treatment is still to be applied.
 */
public class ImageShowBean {
    /**
     * Final, so a page keeps its number when the list is reordered; DataProvider gives each one
     * the list size at the moment it is added.
     */
    private final int index;
    private final String path;
    /**
     * nowBmp and bitmapCsType stay null until they are set.
     */
    private Bitmap nowBmp;
    private BitmapCsType bitmapCsType;
    private boolean resume;

    public ImageShowBean(int index, String path) {
        this.index = index;
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getNowBmp() {
        return nowBmp;
    }

    public void setNowBmp(Bitmap nowBmp) {
        this.nowBmp = nowBmp;
    }

    public BitmapCsType getBitmapCsType() {
        return bitmapCsType;
    }

    public void setBitmapCsType(BitmapCsType bitmapCsType) {
        this.bitmapCsType = bitmapCsType;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }
}
