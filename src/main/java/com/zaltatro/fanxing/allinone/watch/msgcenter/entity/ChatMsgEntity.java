package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

/**
 * One row of the conversation list; getEntityType picks its row kind (1 a conversation, 2 the
 * follow box, 3 and 7 system boxes, 9 recent visitors).
 */
public abstract class ChatMsgEntity {
    public abstract int getEntityType();

    public abstract long getTimeStamp();

    public abstract int getUnreadCount();

    public abstract String getTag();

    public long getTargetId() {
        return 0;
    }

    public String getNickNameTitle() {
        return "";
    }

    public String getSubTitle() {
        return "";
    }

    public String getAvatarUrl() {
        return "";
    }
}
