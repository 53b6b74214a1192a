/*
 * Writes debug-level lines to android.util.Log; logFormat builds its message with String.format
 * first.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
