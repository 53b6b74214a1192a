/*
 * Reads and writes strings in the fx_preferences file, the same file FxPreferences opens. The file
 * is fetched from the common application's context on each call.
 */
package com.zaltatro.fanxing.allinone.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/** The app's plain key-value store. */
public final class Preferences {
    private static final String FILE = "fx_preferences";

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }
}
