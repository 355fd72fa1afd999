/*
 * Copies the map into a TreeMap so entries come out in ascending key order, then joins them as
 * key=value pairs; an empty map gives an empty string.
 */
package com.valrobex.androidscanner.logic.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters as they enter a request's signature: key=value pairs in key order, joined by &.
 */
public class SortMapUtil {
    public static String sortMapByValue(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            // A separator goes only between pairs, so {b=2, a=1} gives a=1&b=2.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
