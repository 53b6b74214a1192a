/*
 * Stores single values in one private SharedPreferences file. put picks the typed setter from the
 * value's class, and get picks the typed getter from the default's class. A value therefore only
 * comes back as stored when the caller passes a default of the same kind.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in the app's shared preferences; a value is read back in the type of the
 * default given (Boolean, Integer, Long, Float or String).
 */
public class PrefsUtil {
    private static final String FILE = "fx_prefs";

    /**
     * Opening by name through the application context gives the same file whatever Context the
     * caller holds.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value removes the key instead of storing it, so a later get returns the
            // default.
            editor.remove(key);
        } else {
            // Any other object, for example a Double, is stored as its toString text.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // A missing key returns the default as is, even when it is null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            }
            // A String default, a null default or any other kind reads the value as a string, so a
            // Double default gets back a String.
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            // The typed getter throws when the stored type differs from the default's, for example
            // an int read with a Boolean default; the default is returned then.
            return defaultValue;
        }
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
