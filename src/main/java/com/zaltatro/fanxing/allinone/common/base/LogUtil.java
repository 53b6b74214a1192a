package com.zaltatro.fanxing.allinone.common.base;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
