/*
 * One Gson instance serves every call; GsonString and toJson give the same output.
 */
package com.example.module_base.utils;

import com.google.gson.Gson;

/**
 * JSON to and from beans.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The bean, or null when the text is empty. */
    public static <T> T parseObject(String json, Class<T> cls) {
        // Malformed text throws JsonSyntaxException instead of returning null.
        return GSON.fromJson(json, cls);
    }
}
