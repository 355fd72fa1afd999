/*
 * Plain holder for one carousel entry; every field except the shot count is fixed at construction.
 */
package com.baidu.camera.ui.bean;

import com.valrobex.base.constant.CameraTakeState;

/**
 * A document type in the capture carousel: its icon, its capture state, the example picture shown
 * before shooting and how many shots it takes.
 */
public class PapersChoiceBean {
    private final int iconId;
    private final CameraTakeState papersType;
    private final int imageContentId;
    /**
     * Number of shots this document type needs; it stays 1 unless setPhotoNum changes it.
     */
    private int photoNum = 1;

    public PapersChoiceBean(int iconId, CameraTakeState papersType, int imageContentId) {
        this.iconId = iconId;
        this.papersType = papersType;
        this.imageContentId = imageContentId;
    }

    /**
     * Returns this, so the count can be chained onto the constructor, as in new
     * PapersChoiceBean(...).setPhotoNum(2).
     */
    public PapersChoiceBean setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
        return this;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public int getIconId() {
        return iconId;
    }

    public CameraTakeState getPapersType() {
        return papersType;
    }

    public int getImageContentId() {
        return imageContentId;
    }
}
