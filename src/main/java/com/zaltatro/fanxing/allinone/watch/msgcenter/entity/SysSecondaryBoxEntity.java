/*
 * A system row without an avatar, whose public fields are assigned directly because there is no
 * constructor. Until they are set, the timestamp and unread count read 0 and the title reads null.
 * It shares the "tag_ui_sys_box" tag with SysMsgBoxEntity but reports entity type 7.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

/**
 * 系统消息--没有头像
 */
public class SysSecondaryBoxEntity extends ChatMsgEntity {
    public long timeStamp;
    public String nickNameTitle;
    public int unreadCount;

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
        return 7;
    }
}
