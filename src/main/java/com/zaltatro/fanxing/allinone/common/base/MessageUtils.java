/*
 * Takes Messages from the shared pool with no target handler, so they must be sent through a
 * Handler, which sets the target.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.os.Message;

public class MessageUtils {
    public static Message obtainMessage(int what) {
        return Message.obtain(null, what);
    }

    public static Message obtainMessage(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }
}
