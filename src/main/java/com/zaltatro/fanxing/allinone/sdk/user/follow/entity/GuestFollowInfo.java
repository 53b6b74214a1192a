package com.zaltatro.fanxing.allinone.sdk.user.follow.entity;

import com.zaltatro.fanxing.pro.imp.SingerExtEntity;

/**
 * A user another user follows, as the guest follow list shows it; isFollow 1 when the viewer
 * follows them too.
 */
public class GuestFollowInfo {
    public long kugouId;
    public long userId;
    public String nickName;
    public String userLogo;
    public int richLevel;
    public int starLevel;
    public int sex;
    public int isOfficialSinger;
    public int isFollow;
    public SingerExtEntity singerExt;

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

    public int getIsOfficialSinger() {
        return isOfficialSinger;
    }

    public SingerExtEntity getSingerExt() {
        return singerExt;
    }
}
