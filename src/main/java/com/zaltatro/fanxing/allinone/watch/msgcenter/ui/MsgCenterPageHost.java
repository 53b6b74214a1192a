package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;

/** The page holding a conversation list. */
public interface MsgCenterPageHost {
    /** 1 the main list, 2 the secondary (stranger) list. */
    int getPageType();

    boolean isRefreshDisabled();

    void onItemClick(ChatMsgEntity entity);
}
