package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

/** A chat opened from the in-room panel, handed to the live room. */
public class PrivateChatMessage {
    public final long kugouId;
    public final String nickName;

    public PrivateChatMessage(long kugouId, String nickName) {
        this.kugouId = kugouId;
        this.nickName = nickName;
    }
}
