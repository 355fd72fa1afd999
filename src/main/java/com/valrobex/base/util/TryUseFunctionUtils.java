/*
 * isVip reads the global MConstant.isVipUser flag; when it is false, isVip shows BuyVipDialog
 * itself, so callers only check the result and stop.
 */
package com.valrobex.base.util;

import android.content.Context;

import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dialog.BuyVipDialog;

/**
 * The gate in front of a paid feature: a VIP goes on; anyone else gets the buy-VIP prompt.
 */
public class TryUseFunctionUtils {

    public static boolean isVip(Context context) {
        if (MConstant.isVipUser) {
            return true;
        }
        new BuyVipDialog(context).show();
        return false;
    }
}
