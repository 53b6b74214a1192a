package com.zaltatro.fanxing.util;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler that hands each message to its callback. */
public class MessageHandler extends Handler {
    public MessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
