/*
 * Holds the account server's Alipay order reply as read from JSON; only data and its str are
 * exposed, and ret and msg have no getters.
 */
package com.valrobex.androidscanner.moudle.vip.bean;

/**
 * The account server's Alipay order: data.str is the signed order string for PayTask.
 */
public class AliPayDataBean {
    private int ret;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String str;

        public String getStr() {
            return str;
        }
    }
}
