package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

/** One face of the message store that MsgChatHelper hands out. */
public interface SessionProvider {
}
