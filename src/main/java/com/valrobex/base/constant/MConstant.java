/*
 * Global flags and constants that the screens read as static fields.
 */
package com.valrobex.base.constant;

import android.os.Build;

/**
 * Values the screens read as plain fields. isVipUser follows the signed-in account's VIP state;
 * the application keeps it current. Above Build_VERSION, another app's Android/data directory is
 * reached only through a tree grant.
 */
public class MConstant {
    public static boolean isVipUser;
    /**
     * Build.VERSION_CODES.Q is API level 29.
     */
    public static final int Build_VERSION = Build.VERSION_CODES.Q;
    public static final String AndroidData = "Android/data";
}
