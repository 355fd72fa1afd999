/*
 * Holds one collage page as its pictures and the layout they fill; the list is kept as given, not
 * copied.
 */
package com.cx.tool.bean.scan;

import com.valrobex.base.bean.BaseBmpBean;

import java.util.List;

/**
 * One collage page: its pictures and their layout.
 */
public class PuzzleImageBean {
    private final List<BaseBmpBean> bmpList;
    /**
     * columns × rows of this layout gives the number of picture slots on the page.
     */
    private final ImageRankEnum rankEnum;

    public PuzzleImageBean(List<BaseBmpBean> bmpList, ImageRankEnum rankEnum) {
        this.bmpList = bmpList;
        this.rankEnum = rankEnum;
    }

    public List<BaseBmpBean> getBmpList() {
        return bmpList;
    }

    public ImageRankEnum getRankEnum() {
        return rankEnum;
    }
}
