package com.zaltatro.fanxing.allinone.common.helper;

import android.os.SystemClock;

/**
 * Drops a click that follows the previous one within half a second.
 */
public final class ClickHelper {
    private static final long INTERVAL = 500;
    private static long sLastClick;

    private ClickHelper() {
    }

    public static boolean isClickable() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClick != 0 && now - sLastClick < INTERVAL) {
            return false;
        }
        sLastClick = now;
        return true;
    }
}
