/*
 * Thin static wrapper over one shared Gson. Both fromJson forms turn null input and a parse error
 * alike into null, so callers cannot tell the two apart.
 */
package com.zaltatro.fanxing.allinone.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.lang.reflect.Type;

/** JSON to objects and back, over Gson; an unreadable text gives null. */
public class JsonUtil {
    /**
     * Gson instances are thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return json == null ? null : GSON.<T>fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static long getLong(JSONObject json, String key) {
        // A null object, a missing key and a non-numeric value all give 0.
        return json == null ? 0 : json.optLong(key);
    }
}
