/*
 * Builds android.os.Message objects from the platform's pool with no target handler, carrying a
 * what code and an optional object.
 */
package com.zaltatro.fanxing.base;

import android.os.Message;

public final class MessageUtils {
    private MessageUtils() {
    }

    public static Message obtainMessage(int what) {
        return Message.obtain(null, what);
    }

    public static Message obtainMessage(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }
}
