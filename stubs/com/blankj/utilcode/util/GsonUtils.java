/*
 * Stand-in for Blankj's utilcode GsonUtils (com.blankj:utilcode 1.x for the support library, which is
 * not served): objects to JSON and back with a plain Gson.
 */
package com.blankj.utilcode.util;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
