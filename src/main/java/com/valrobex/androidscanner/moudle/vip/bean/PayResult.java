/*
 * Keeps only the status code from the map that Alipay's payV2 returns; callers compare it to tell
 * a paid order from a cancelled one.
 */
package com.valrobex.androidscanner.moudle.vip.bean;

import java.util.Map;

/**
 * Alipay's answer to payV2: resultStatus "9000" paid, "6001" cancelled, and so on.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // Map.get gives null when the map has no "resultStatus" entry.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
