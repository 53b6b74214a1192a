/*
 * Opens the fx_preferences file once through the application context and hands it out later.
 */
package com.zaltatro.fanxing.allinone.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The module's own preferences file. */
public class FxPreferences {
    private static final String NAME = "fx_preferences";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        if (context != null) {
            sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * This is null until init has run with a non-null context.
     */
    public static SharedPreferences getPreferences() {
        return sPreferences;
    }
}
