package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (not served). No Alipay is here and nothing is charged:
 * every payment comes back as cancelled by the user ("6001"), unless a test's own call to
 * setPaid makes it answer paid ("9000").
 */
public class PayTask {
    private static volatile boolean paid;

    /**
     * Ignores the activity, which the SDK uses to open its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** Tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
