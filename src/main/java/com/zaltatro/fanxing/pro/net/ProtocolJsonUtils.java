package com.zaltatro.fanxing.pro.net;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class ProtocolJsonUtils {
    private static final Gson GSON = new Gson();

    private ProtocolJsonUtils() {
    }

    /** A long field given as a number or as text; 0 when absent or unreadable. */
    public static long parseLong(JSONObject json, String name) {
        Object value = json.opt(name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JSON text parsed by Gson, or null when it is empty or unreadable. */
    public static Object fromJson(String json, Class<?> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
