/*
 * Every field is final and set once by the constructor, so a StarInfo never changes; roomId is an
 * int, while both ids are longs.
 */
package com.zaltatro.fanxing.allinone.sdk.user.music.base.model;

/**
 * The star whose songs a list shows.
 */
public class StarInfo {
    public final long kugouId;
    public final long userId;
    public final int roomId;
    public final String nickName;
    public final String userLogo;

    public StarInfo(long kugouId, long userId, int roomId, String nickName, String userLogo) {
        this.kugouId = kugouId;
        this.userId = userId;
        this.roomId = roomId;
        this.nickName = nickName;
        this.userLogo = userLogo;
    }
}
