package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.PrivateChatMessage;

/** What a private-chat page inside the live room tells the panel holding it. */
public interface PrivateChatHost {
    void notifyPrivateChatChanged();

    void onPrivateChatMessage(PrivateChatMessage chatMessage);
}
