/*
 * Posts work onto a single main-looper Handler. remove cancels only what this Handler has queued,
 * not runnables posted through other Handlers.
 */
package com.zaltatro.fanxing.allinone.common.thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class UiHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        HANDLER.postDelayed(r, delay);
    }

    public static void remove(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
