/*
 * Static helpers over the app's default SharedPreferences, fetched through the common application
 * context on every call.
 */
package com.zaltatro.fanxing.allinone.common.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaltatro.common.app.KGCommonApplication;

/** The app's default preferences. */
public class FxPreferences {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(KGCommonApplication.getContext());
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background. A read straight after this call sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }
}
