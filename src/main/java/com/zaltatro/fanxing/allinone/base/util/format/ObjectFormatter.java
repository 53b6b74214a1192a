/*
 * Formats an object for logs as its simple class name followed by Gson's JSON, e.g. Foo{"a":1};
 * null gives "null", and Gson runtime failures fall back to toString.
 */
package com.zaltatro.fanxing.allinone.base.util.format;

import com.google.gson.Gson;

/**
 * Renders an object's fields as JSON for log lines.
 */
public final class ObjectFormatter {
    private static final Gson GSON = new Gson();

    private ObjectFormatter() {
    }

    public static String format(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.getClass().getSimpleName() + GSON.toJson(obj);
        } catch (RuntimeException e) {
            return String.valueOf(obj);
        }
    }
}
