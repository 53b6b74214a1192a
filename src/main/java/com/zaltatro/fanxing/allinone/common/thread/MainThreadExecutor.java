/*
 * Posts work onto the main looper after a delay given in milliseconds.
 */
package com.zaltatro.fanxing.allinone.common.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
