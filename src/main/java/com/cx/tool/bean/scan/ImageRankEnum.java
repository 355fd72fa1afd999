/*
 * Collage layouts given as a column and a row count. A page holds columns × rows pictures, so
 * RANK2_3 holds 2 × 3 = 6.
 */
package com.cx.tool.bean.scan;

/**
 * Collage layouts: RANKcolumns_rows pictures on one page.
 */
public enum ImageRankEnum {
    RANK1_1(1, 1), RANK1_2(1, 2), RANK2_1(2, 1), RANK3_1(3, 1), RANK2_2(2, 2), RANK2_3(2, 3), RANK3_2(3, 2);

    private final int columns;
    private final int rows;

    ImageRankEnum(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }
}
