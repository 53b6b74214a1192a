/*
 * Hands out one lazily created shared instance, whose typeface is always Typeface.DEFAULT_BOLD.
 */
package com.zaltatro.fanxing.allinone.common.helper;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of the chat's tags. */
public class TypefaceHelper {
    private static TypefaceHelper sInstance;

    public static TypefaceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TypefaceHelper();
        }
        return sInstance;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
