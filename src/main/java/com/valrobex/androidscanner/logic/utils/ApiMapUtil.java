/*
 * Copies the request parameters into a new HashMap and adds the four signing fields, leaving the
 * caller's map untouched.
 */
package com.valrobex.androidscanner.logic.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The form of a signed request: the parameters plus the method, timestamp, nonce and signature.
 */
public class ApiMapUtil {
    public static Map<String, String> setMapValues(String method, long timestamp, int nonce, String sign,
                                                   Map<String, String> params) {
        Map<String, String> map = new HashMap<>(params);
        // Put after the copy, so a parameter already named method, timestamp, nonce or sign is
        // overwritten.
        map.put("method", method);
        map.put("timestamp", String.valueOf(timestamp));
        map.put("nonce", String.valueOf(nonce));
        map.put("sign", sign);
        return map;
    }
}
