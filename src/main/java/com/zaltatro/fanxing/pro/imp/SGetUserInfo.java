/*
 * Holds the user-info reply as public fields, one per reply field, with getters over most of them.
 * Two getters add behaviour: getUserName falls back to the nickname, and getPartyRoomInfo never
 * returns null. showSvMasterTag stands outside the reply data and changes only through its setter.
 */
package com.zaltatro.fanxing.pro.imp;

import java.util.List;

/**
 * A user's space profile as the user-info request returns it.
 */
public class SGetUserInfo {
    public long userId;
    public long kugouId;
    public long roomId;
    public long shortRoomId;
    public String nickName;
    public String userName;
    public String userLogo;
    public int status;
    public int sex;
    public int vip;
    public int starLevel;
    public int richLevel;
    public int followCount;
    public int fansCount;
    public int starvipType;
    public int starvipLevel;
    public String kingName;
    public boolean richProgressSwitch;
    public boolean ocStar;
    public String cerTxt;
    public String brandName;
    public String location;
    public String constellation;
    public int height;
    public long lastLiveTime;
    public SingerInfoEntity singerInfo;
    public List<StarTag> tags;
    public RichInfo richInfo;
    public StarInfo starInfo;
    public PartyRoomInfo partyRoomInfo;
    /**
     * Transient, so it is not part of the serialized form; in this class only setShowSvMasterTag
     * writes it.
     */
    private transient boolean showSvMasterTag;

    /**
     * Records whether the user is in a party room, and which one.
     */
    public static class PartyRoomInfo {
        public long roomId;
        public int status;

        /**
         * True only for status 1 with a positive roomId; status 1 with roomId 0 gives false.
         */
        public boolean isPartting() {
            return status == 1 && roomId > 0;
        }

        public long getRoomId() {
            return roomId;
        }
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

    /**
     * Returns userName when it is present. A null userName falls back to nickName, which may
     * itself be null.
     */
    public String getUserName() {
        return userName != null ? userName : nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getStatus() {
        return status;
    }

    public int getSex() {
        return sex;
    }

    public int getVip() {
        return vip;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public boolean isOcStar() {
        return ocStar;
    }

    public String getCerTxt() {
        return cerTxt;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Apart from showSvMasterTag, this is the only field with a setter, so it can be changed after
     * parsing.
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public boolean isShowSvMasterTag() {
        return showSvMasterTag;
    }

    public void setShowSvMasterTag(boolean showSvMasterTag) {
        this.showSvMasterTag = showSvMasterTag;
    }

    public String getLocation() {
        return location;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getHeight() {
        return height;
    }

    public long getLastLiveTime() {
        return lastLiveTime;
    }

    public RichInfo getRichInfo() {
        return richInfo;
    }

    public StarInfo getStarInfo() {
        return starInfo;
    }

    /**
     * Creates and stores an empty PartyRoomInfo when the reply had none, so callers need no null
     * check. Its isPartting() then returns false, since status and roomId are both 0.
     */
    public PartyRoomInfo getPartyRoomInfo() {
        if (partyRoomInfo == null) {
            partyRoomInfo = new PartyRoomInfo();
        }
        return partyRoomInfo;
    }
}
