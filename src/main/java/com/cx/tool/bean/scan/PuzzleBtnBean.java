/*
 * Holds one collage button: a fixed picture resource, name and layout, plus a click flag that
 * marks the chosen button and changes through setClick.
 */
package com.cx.tool.bean.scan;

/**
 * One collage layout button: its picture, its name, its layout and whether it is the chosen one.
 */
public class PuzzleBtnBean {
    private final int imageId;
    private final String name;
    private final ImageRankEnum rankEnum;
    /**
     * DataProvider starts with only the RANK3_1 button set.
     */
    private boolean click;

    public PuzzleBtnBean(int imageId, String name, ImageRankEnum rankEnum, boolean click) {
        this.imageId = imageId;
        this.name = name;
        this.rankEnum = rankEnum;
        this.click = click;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public ImageRankEnum getRankEnum() {
        return rankEnum;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
