/*
 * Reads long fields that a reply may give either as numbers or as numeric text. optLong wraps
 * getLong so that any failure gives the caller's fallback.
 */
package com.zaltatro.fanxing.pro.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    /** A long field given as a number or as text. */
    public static long getLong(JSONObject json, String name) throws JSONException {
        // An absent name throws here; a JSON null becomes text "null", fails parsing and is
        // rethrown as a JSONException.
        Object value = json.get(name);
        if (value instanceof Number) {
            // Fractions are truncated: 3.7 gives 3.
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new JSONException(name + " is not a long: " + value);
        }
    }

    public static long optLong(JSONObject json, String name, long fallback) {
        try {
            // The has and isNull guard gives the fallback for absent or null fields. For example,
            // " 12 " gives 12 and "abc" gives the fallback.
            return json.has(name) && !json.isNull(name) ? getLong(json, name) : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }
}
