package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

/** A page of the in-room private-chat panel. */
public interface PrivateChatPage {
    void refresh();

    void pause();
}
