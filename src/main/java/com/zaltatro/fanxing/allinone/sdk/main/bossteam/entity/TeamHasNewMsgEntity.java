package com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity;

/**
 * Whether the user's boss team has unread messages.
 */
public class TeamHasNewMsgEntity {
    public boolean hasNewMsg;

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }
}
