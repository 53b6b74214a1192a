package com.zaltatro.fanxing.allinone.watch.liveroominone.media;

import android.os.Message;

/** The live room's handler of messages from its panels (37 private chat changed, 4003 open chat). */
public interface MediaMessageHandler {
    boolean handleMessage(Message msg);
}
