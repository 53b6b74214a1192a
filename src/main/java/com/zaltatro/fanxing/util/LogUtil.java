/*
 * Thin wrappers over android.util.Log that turn any message into text with String.valueOf, so a
 * null message logs as "null". Each name has a one-argument form using the "fanxing" tag and a
 * two-argument form taking a tag. d, debug, log and logWithTag all write at debug level, i and
 * info at info level, warn at warning level and error at error level.
 */
package com.zaltatro.fanxing.util;

import android.util.Log;

/** The module's log: writes to the device log (logcat), under the tag "fanxing" unless one is given. */
public final class LogUtil {
    private static final String TAG = "fanxing";

    private LogUtil() {
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(Object msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(Object msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(Object msg) {
        error(TAG, msg);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(Object msg) {
        log(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(Object msg) {
        logWithTag(TAG, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
