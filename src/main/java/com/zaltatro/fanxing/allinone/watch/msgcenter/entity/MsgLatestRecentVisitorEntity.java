package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/** Latest recent-visitor count and the poll interval (seconds) the server asks for. */
public class MsgLatestRecentVisitorEntity implements BaseEntity {
    private int count;
    private long timeInterval;
    private long timestamp;

    /** True when next is newer than cached (or nothing is cached). */
    public static boolean isLatestMsg(MsgLatestRecentVisitorEntity cached, MsgLatestRecentVisitorEntity next) {
        return next != null && (cached == null || next.timestamp >= cached.timestamp);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }
}
