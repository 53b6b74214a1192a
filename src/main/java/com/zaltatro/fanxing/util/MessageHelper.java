package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands messages posted to the page (by its parts or by other screens through post()) to the
 * attached page's handleMessage on the main thread.
 */
public class MessageHelper {
    private Handler handler;
    private Callback callback;

    public interface Callback {
        boolean handleMessage(Message message);
    }

    public void attach(Activity activity, Callback callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return MessageHelper.this.callback != null && MessageHelper.this.callback.handleMessage(msg);
            }
        });
    }

    public void post(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void detach() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        callback = null;
    }
}
