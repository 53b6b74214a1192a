/*
 * Shows the recent-visitor count as one list row: transform copies the count from
 * MsgLatestRecentVisitorEntity, and the overrides give the row a fixed tag and type 9.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

/** The recent-visitor row of the conversation list (entity type 9). */
public class MsgRecentVisitorBoxEntity extends ChatMsgEntity {
    public int unreadCount;

    public static MsgRecentVisitorBoxEntity transform(MsgLatestRecentVisitorEntity latest) {
        // No latest data means no row: null in, null out.
        if (latest == null) {
            return null;
        }
        MsgRecentVisitorBoxEntity box = new MsgRecentVisitorBoxEntity();
        box.unreadCount = latest.getCount();
        return box;
    }

    @Override
    public long getTimeStamp() {
        // Always 0, so the row carries no time of its own.
        return 0;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getTag() {
        return "tag_ui_recent_visitor";
    }

    @Override
    public int getEntityType() {
        return 9;
    }
}
