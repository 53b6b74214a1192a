/*
 * Holds one conversation row of the message list, entity type 1, whose fields feed the
 * ChatMsgEntity overrides and the row's title, subtitle and avatar.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

/**
 * A conversation with one user: its last message, the partner's name and avatar, unread count
 * and (once queried) the partner's online status.
 */
public class MsgCenterEntity extends ChatMsgEntity {
    public long targetId;
    public String tag;
    public String nickName;
    public String avatarUrl;
    public String lastText;
    public long uid;
    public long timeStamp;
    public int unreadCount;
    public int sendState;
    public boolean isDelete;
    public int msgType;
    public boolean isLiveRoomAnchor;
    public MsgCenterStatusEntity msgCenterStatus;

    @Override
    public int getEntityType() {
        // Type 1 marks a conversation row; the recent-visitor row in MsgRecentVisitorBoxEntity
        // reports 9.
        return 1;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    public long getUid() {
        return uid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickNameTitle() {
        return nickName;
    }

    public String getSubTitle() {
        // A conversation with no last text gets an empty subtitle, never null.
        return lastText == null ? "" : lastText;
    }

    public boolean isSendSuccessOrDel() {
        // True for any deleted message whatever its state; otherwise only states 1 and 3 count as
        // not sent, so state 3 with isDelete false gives false.
        return isDelete || (sendState != 1 && sendState != 3);
    }
}
