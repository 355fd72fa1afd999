/*
 * Stand-in for MVVMHabit's JsonEasy (modified copy): reads one field of a JSON object as text,
 * and a JSON array as a list.
 */
package me.goldze.mvvmhabit.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class JsonEasy {
    private static final Gson GSON = new Gson();

    /** The field's value: a string as it is, anything else as JSON text; "" when absent. */
    public static String getString(String json, String key) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement element = object.get(key);
            if (element == null || element.isJsonNull()) {
                return "";
            }
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Each entry of a JSON array; with String.class an object entry comes as its JSON text. */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                if (clazz == String.class) {
                    list.add(clazz.cast(element.isJsonPrimitive() ? element.getAsString() : element.toString()));
                } else {
                    list.add(GSON.fromJson(element, clazz));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return list;
    }
}
