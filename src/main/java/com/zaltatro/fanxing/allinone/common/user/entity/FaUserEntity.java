/*
 * Holds the logged-in user as an immutable value: the three ids, name, avatar and two levels are
 * set once by the constructor and only read afterwards.
 */
package com.zaltatro.fanxing.allinone.common.user.entity;

/** The logged-in user as the allinone parts read it. */
public class FaUserEntity {
    private final long userId;
    private final long kugouId;
    private final long roomId;
    private final String nickName;
    private final String userLogo;
    private final int richLevel;
    private final int starLevel;

    /**
     * The three ids are adjacent longs and the two levels adjacent ints, so arguments passed in
     * the wrong order still compile and are stored silently.
     */
    public FaUserEntity(long userId, long kugouId, long roomId, String nickName, String userLogo, int richLevel, int starLevel) {
        this.userId = userId;
        this.kugouId = kugouId;
        this.roomId = roomId;
        this.nickName = nickName;
        this.userLogo = userLogo;
        this.richLevel = richLevel;
        this.starLevel = starLevel;
    }

    public long getUserId() {
        return userId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }
}
