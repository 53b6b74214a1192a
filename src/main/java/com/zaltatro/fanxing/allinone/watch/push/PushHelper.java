/*
 * Reports whether the user allows this app's notifications, asking the support library's
 * NotificationManagerCompat.
 */
package com.zaltatro.fanxing.allinone.watch.push;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public final class PushHelper {
    /**
     * Static methods only, so no instances.
     */
    private PushHelper() {
    }

    public static boolean isPushEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
