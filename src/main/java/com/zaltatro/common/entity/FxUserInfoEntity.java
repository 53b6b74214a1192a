package com.zaltatro.common.entity;

import com.zaltatro.fanxing.allinone.common.user.entity.UserInfo;
import com.zaltatro.fanxing.base.entity.ExtUserInfo;
import com.zaltatro.fanxing.base.entity.LoginUserInfo;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;

/** The logged-in user's profile as the sign-in and user-info replies give it. */
public class FxUserInfoEntity implements UserInfo {
    private long userId;
    private long kugouId;
    private String nickName;
    private int vipType;
    private int vipLevel;
    private boolean phoneBound;
    private double coin;
    private String userLogo;
    private long roomId;
    private long shortRoomId;
    private int sex;
    private String location;
    private ExtUserInfo extInfo;
    private int richLevel;
    private int starLevel;
    private int followCount;
    private int fansCount;
    private int myAdminCount;
    private int managerCount;
    private int guardMePlusCount;
    private int myGuardPlusCount;
    private SingerInfoEntity singerInfo;
    private LoginUserInfo userInfo;

    public FxUserInfoEntity() {
    }

    public FxUserInfoEntity(long userId, long kugouId, String nickName) {
        this.userId = userId;
        this.kugouId = kugouId;
        this.nickName = nickName;
    }

    public long getUserId() {
        return userId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getVipType() {
        return vipType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isPhoneBound() {
        return phoneBound;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    @Override
    public String getUserLogo() {
        return userLogo;
    }

    public long getRoomId() {
        return roomId;
    }

    /** The user's extra info (their room, if a star); null until a reply gives it. */
    public ExtUserInfo getExtInfo() {
        return extInfo;
    }

    public long getShortRoomId() {
        return shortRoomId;
    }

    public int getSex() {
        return sex;
    }

    public String getLocation() {
        return location;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    /** Admins the user has named in their room. */
    public int getMyAdminCount() {
        return myAdminCount;
    }

    /** Rooms where the user is an admin. */
    public int getManagerCount() {
        return managerCount;
    }

    /** Guards of the user's own room. */
    public int getGuardMePlusCount() {
        return guardMePlusCount;
    }

    /** Rooms the user guards. */
    public int getMyGuardPlusCount() {
        return myGuardPlusCount;
    }

    public SingerInfoEntity getSingerInfo() {
        return singerInfo;
    }

    /** The signed-in user with their star-VIP details (as a reply gives them); null without a kugou id. */
    public LoginUserInfo getUserInfo() {
        if (userInfo == null && kugouId > 0) {
            userInfo = new LoginUserInfo(kugouId);
        }
        return userInfo;
    }

    /** No profile yet: the reply carried no nickname. */
    public boolean isEmpty() {
        return nickName == null || nickName.isEmpty();
    }
}
