/*
 * Passes each put and get straight to PrefsUtil, so values go to the same file and follow its
 * typing rules.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.content.Context;

/** The allinone layers' name for PrefsUtil. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void put(Context context, String key, Object value) {
        PrefsUtil.put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PrefsUtil.get(context, key, defaultValue);
    }
}
