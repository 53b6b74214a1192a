package com.zaltatro.fanxing.allinone.user.follow.adapter;

/** The follow page's tabs in their order: 全部, 主播, 普通用户. */
public final class RoomFollowAdapter {
    public enum RoomTab {
        ALL, STARS, FRIENDS
    }
}
