/*
 * Holds one treatment button's state. Its name, treatment and page path are fixed, and its choice
 * flag and preview bitmap change after construction.
 */
package com.cx.tool.bean.scan;

import android.graphics.Bitmap;

/**
 * One treatment button: its name, its treatment, the page it previews and the preview itself.
 */
public class FileCsBtnBean {
    private final String typeName;
    private final BitmapCsType bitmapCsType;
    private final String imagePath;
    /**
     * Changed through setChoice; DataProvider starts only the YtBitmap button as chosen.
     */
    private boolean choice;
    /**
     * Null until setBitmap is called.
     */
    private Bitmap bitmap;

    public FileCsBtnBean(String typeName, BitmapCsType bitmapCsType, String imagePath, boolean choice) {
        this.typeName = typeName;
        this.bitmapCsType = bitmapCsType;
        this.imagePath = imagePath;
        this.choice = choice;
    }

    public String getTypeName() {
        return typeName;
    }

    public BitmapCsType getBitmapCsType() {
        return bitmapCsType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean getChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
