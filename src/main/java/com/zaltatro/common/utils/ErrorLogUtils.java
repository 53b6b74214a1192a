package com.zaltatro.common.utils;

import android.util.Log;

/**
 * Records caught exceptions in the log (the larger app sends them to its error collector).
 */
public final class ErrorLogUtils {
    private ErrorLogUtils() {
    }

    public static void e(Throwable throwable) {
        Log.e("ErrorLogUtils", String.valueOf(throwable), throwable);
    }
}
