/*
 * Has no setters and no constructor, so its fields get values only through reflective
 * deserialization of the stored text. data is null when the answer lacks it, so callers that read
 * data.type must check for null first.
 */
package com.valrobex.androidscanner.common.entity;

/**
 * A stored login: the account server's answer, kept whole in the "login" preferences under
 * "loginBean". data.type 3 is a visitor account.
 */
public class LoginBean {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int type;
        private String vipexpiretime;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        /**
         * Kept as the server's text, with no parsing into a date here.
         */
        public String getVipexpiretime() {
            return vipexpiretime;
        }
    }
}
