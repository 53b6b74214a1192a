package com.zaltatro.fanxing.util;

import android.os.SystemClock;

public class ClickUtils {
    private static long sLastClickTime;

    /** True when the previous accepted click was less than interval ms ago. */
    public static boolean isFastDoubleClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now >= sLastClickTime && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
