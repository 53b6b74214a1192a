/*
 * Each alias forwards to d, i or e, or calls Log itself, so the name fixes the level: debug for d,
 * debug, logDebug, print and log; info for i, info and logInfo; verbose for logVerbose; warn for
 * warn; and error for e, error and every Throwable overload.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.util.Log;

/**
 * The log family's one writer: every name the code logs through (debug, info, error, exception)
 * goes to android.util.Log; the logs are kept on the device only.
 */
public class FxLog {
    public static boolean isDebug = true;
    public static boolean DEBUG = true;

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void d(String msg) {
        Log.d("FxLog", String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * A call with two strings picks log(tag, msg) instead; a format that does not fit its
     * arguments makes String.format throw to the caller.
     */
    public static void log(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Logs under the FxLog tag, with the throwable's toString as the message and its stack trace
     * attached.
     */
    public static void e(Throwable tr) {
        Log.e("FxLog", String.valueOf(tr), tr);
    }

    public static void printException(Throwable tr) {
        e(tr);
    }

    public static void logException(Throwable tr) {
        e(tr);
    }

    public static void log(Throwable tr) {
        e(tr);
    }
}
