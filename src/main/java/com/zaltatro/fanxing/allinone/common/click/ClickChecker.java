/*
 * Gates clicks with one static timestamp: canClick passes, and records the time, only when at
 * least 500 ms have passed since the last click it let through.
 */
package com.zaltatro.fanxing.allinone.common.click;

import android.os.SystemClock;

/** Lets one click through per 500 ms. */
public class ClickChecker {
    private static long sLastClick;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. With the
        // last pass at 1000 ms, a click at 1400 is refused and leaves the stamp at 1000, while a
        // click at 1500 passes and moves it to 1500.
        if (now - sLastClick < 500) {
            return false;
        }
        sLastClick = now;
        return true;
    }
}
