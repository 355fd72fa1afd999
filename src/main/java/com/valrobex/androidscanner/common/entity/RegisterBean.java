/*
 * Getters only. A ret of 0 can also mean the answer had no such field, because an int defaults to
 * 0.
 */
package com.valrobex.androidscanner.common.entity;

/**
 * The account server's plain answer: a code (200 is success) and a message.
 */
public class RegisterBean {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
