/*
 * Immutable: all four fields are final and set once by the constructor, which accepts any values
 * without checks.
 */
package com.valrobex.androidscanner.common.entity;

/**
 * One VIP plan of the buy screen: its place in the list, the goods id sent with the order, its
 * name and its price in yuan.
 */
public class VipBean {
    private final int pos;
    private final String goodsId;
    private final String name;
    /**
     * Text, so it is shown exactly as given and must be parsed before any arithmetic.
     */
    private final String price;

    public VipBean(int pos, String goodsId, String name, String price) {
        this.pos = pos;
        this.goodsId = goodsId;
        this.name = name;
        this.price = price;
    }

    public int getPos() {
        return pos;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
