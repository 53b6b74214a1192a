package com.zaltatro.common.utils;

import android.util.Log;

public class LogHelper {
    public static void printException(Throwable e) {
        Log.w("LogHelper", e);
    }
}
