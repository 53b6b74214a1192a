package com.zaltatro.fanxing.base.entity;

/**
 * The logged-in user's extra profile: own room, star-diamond title, and the nickname-change
 * limit (switch 1 on; status 0 may change with the UI message shown first, 1 may not, with the
 * toast message).
 */
public class ExtUserInfo implements PtcBaseEntity {
    private long roomId;
    private int starvipType;
    private int starvipLevel;
    private String kingName;
    private int nickNameLimitSwitch;
    private int nickNameLimitStatus;
    private String nickNameLimitUIMsg;
    private String nickNameLimitToastMsg;

    public long getRoomId() {
        return roomId;
    }

    public int getStarvipType() {
        return starvipType;
    }

    public int getStarvipLevel() {
        return starvipLevel;
    }

    public String getKingName() {
        return kingName;
    }

    public int getNickNameLimitSwitch() {
        return nickNameLimitSwitch;
    }

    public int getNickNameLimitStatus() {
        return nickNameLimitStatus;
    }

    public String getNickNameLimitUIMsg() {
        return nickNameLimitUIMsg;
    }

    public String getNickNameLimitToastMsg() {
        return nickNameLimitToastMsg;
    }
}
