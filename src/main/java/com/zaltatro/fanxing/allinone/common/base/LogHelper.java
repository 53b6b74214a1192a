/*
 * Prints a debug-level line to android.util.Log under the caller's tag.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.util.Log;

public class LogHelper {
    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
