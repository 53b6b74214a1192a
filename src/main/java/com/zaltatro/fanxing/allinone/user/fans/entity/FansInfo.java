/*
 * Holds one fan entry, filled as an element of SGetFansListModel's list. It has public fields and
 * plain getters. Integer flags use 1 for yes, as the isLive and isOfficialSinger comments state,
 * and the adapter compares them with 1. isPartyRoom combines the nested party status with a null
 * check.
 */
package com.zaltatro.fanxing.allinone.user.fans.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.pro.imp.SingerExtEntity;
import com.zaltatro.fanxing.allinone.watch.category.entity.PartyRoomStatus;

public class FansInfo implements PtcBaseEntity {
    public long userId; //当前用户Id
    public long followUserId;
    public int followCount; //用户的总关注数
    public int fansCount; //用户的总粉丝数
    public String nickName; //用户昵称
    public String userLogo; //用户的头像地址
    public String starIcon; //用户星级图标地址
    public String richIcon; //用户富豪图标地址
    public int isEach;
    public int isHasView;
    public int addTime;
    public int isLive; //是否直播中,1为直播中
    public int starLevel; //星级等级
    public int richLevel; //富豪等级
    public int isOfficialSinger;//是否官方歌手，0：否；1：是
    public SingerExtEntity singerExt;
    public int starvipType; //钻星类型
    public int starvipLevel; //钻星等级
    public int mysticStatus;//神秘人状态
    public String kingName;//称号
    /**
     * Starts as a non-null default, so isPartyRoom depends on the status it reports until the data
     * replaces it. The field can still be set to null, which is why isPartyRoom checks for it.
     */
    public PartyRoomStatus partyRoom = new PartyRoomStatus();

    public long getUserId() {
        return userId;
    }

    public long getFollowUserId() {
        return followUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public String getStarIcon() {
        return starIcon;
    }

    public String getRichIcon() {
        return richIcon;
    }

    public int getIsHasView() {
        return isHasView;
    }

    public int getAddTime() {
        return addTime;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsEach() {
        return isEach;
    }

    public int getIsOfficialSinger() {
        return isOfficialSinger;
    }

    public SingerExtEntity getSingerExt() {
        return singerExt;
    }

    /**
     * True only when partyRoom is non-null and reports partting. The adapter checks this before
     * isLive when it picks the live label.
     */
    public boolean isPartyRoom() {
        return partyRoom != null && partyRoom.isPartting();
    }
}
