package com.zaltatro.fanxing.allinone.common.user.entity;

/** The other user of a chat: id, name, avatar and the room they are live in. */
public class GuestUserInfo {
    private final long kugouId;
    private final String nickName;
    private final String userLogo;
    private final int roomId;

    public GuestUserInfo(long kugouId, String nickName, String userLogo, int roomId) {
        this.kugouId = kugouId;
        this.nickName = nickName;
        this.userLogo = userLogo;
        this.roomId = roomId;
    }

    public long getUserId() {
        return kugouId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getRoomId() {
        return roomId;
    }
}
