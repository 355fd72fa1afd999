/*
 * Stand-in for the QQ connect SDK's constants.
 */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
