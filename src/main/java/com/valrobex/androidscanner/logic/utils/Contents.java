/*
 * Holds the app's package name as a string constant.
 */
package com.valrobex.androidscanner.logic.utils;

/**
 * Values the account requests carry.
 */
public class Contents {
    public static final String APP_PACKAGE = "com.valrobex.androidscanner";
}
