/*
 * Forwards to UiHandler, so removeCallbacks here also cancels runnables posted through UiHandler.
 */
package com.zaltatro.fanxing.allinone.common.thread;

public class UiThread {
    public static void post(Runnable r) {
        UiHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        UiHandler.postDelayed(r, delay);
    }

    public static void removeCallbacks(Runnable r) {
        UiHandler.remove(r);
    }
}
