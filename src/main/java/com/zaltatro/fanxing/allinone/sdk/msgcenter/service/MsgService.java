package com.zaltatro.fanxing.allinone.sdk.msgcenter.service;

/** Sends chat messages for other modules. */
public interface MsgService {
    void sendTextMsg(long targetId, String text);
}
