/*
 * Decides whether the app is in the foreground from the importance that ActivityManager reports
 * for this process.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.app.ActivityManager;

/** Whether the app's process is in the foreground. */
public class AppState {
    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        try {
            // If the state cannot be read, the app counts as foreground; lower importance values
            // mean more visible.
            ActivityManager.getMyMemoryState(info);
        } catch (RuntimeException e) {
            return true;
        }
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
