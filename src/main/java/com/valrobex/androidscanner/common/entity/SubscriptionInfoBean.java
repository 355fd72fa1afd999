/*
 * Holds only ret and msg, so nothing else in the subscription answer is kept.
 */
package com.valrobex.androidscanner.common.entity;

/**
 * The account server's answer to a subscription query.
 */
public class SubscriptionInfoBean {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
