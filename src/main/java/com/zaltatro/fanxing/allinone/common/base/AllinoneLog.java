package com.zaltatro.fanxing.allinone.common.base;

import android.util.Log;

public final class AllinoneLog {
    private AllinoneLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
