package com.zaltatro.common.msgcenter.entity;

/** Told of each message stored or changed under the key it registered with (a conversation tag). */
public interface MsgObserver {
    void onMessage(MsgEntity msg);
}
