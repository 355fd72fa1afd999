package com.valrobex.base.constant;

/**
 * Values the screens read as plain fields. isVipUser follows the signed-in account's VIP state;
 * the application keeps it current.
 */
public class MConstant {
    public static boolean isVipUser;
}
