/*
 * A system-message row. The timestamp and unread count are given to the constructor, and the title
 * is a fixed literal. It has no avatar or subtitle (both empty), a sentinel uid of -1 and entity
 * type 3. Its tag is shared with SysSecondaryBoxEntity, so the tag alone does not separate the
 * two.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

public class SysMsgBoxEntity extends ChatMsgEntity {
    public long timeStamp;
    public int unreadCount;
    public String nickNameTitle;

    public SysMsgBoxEntity(long timeStamp, int unreadCount) {
        this.timeStamp = timeStamp;
        this.unreadCount = unreadCount;
        this.nickNameTitle = "系统消息";
    }

    public String getNickNameTitle() {
        return nickNameTitle;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public String getAvatarUrl() {
        return "";
    }

    public String getSubTitle() {
        return "";
    }

    @Override
    public String getTag() {
        return "tag_ui_sys_box";
    }

    public long getUid() {
        return -1;
    }

    public long getMsgid() {
        return 0;
    }

    public int getBoxResId() {
        return 0;
    }

    @Override
    public int getEntityType() {
        return 3;
    }
}
