/*
 * Keeps values in a private preferences file separate from PrefsUtil's. put chooses the setter by
 * the value's class, and get returns whatever object is stored.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One preferences file of typed values (String, Boolean, Integer, Long). */
public class SharedPrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fx_shared_prefs", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every other value is stored as its String.valueOf text, and a null value becomes the
            // text "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defValue) {
        // The stored object comes back in its stored type, whatever the default's type; only a
        // missing key yields defValue.
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : defValue;
    }
}
