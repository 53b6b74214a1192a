/*
 * Tells whether the device runs API level 21 (Android 5.0) or newer.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.os.Build;

public class SdkVersionUtils {
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
