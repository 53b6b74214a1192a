/*
 * Holds one followed anchor's room as public fields. They are filled either one by one after the
 * no-argument constructor, or from a RoomInfo through the long constructor. Getters and a few
 * setters read and change them, and showLastOnlineTime never returns null.
 */
package com.zaltatro.fanxing.pro.imp.classify;

import com.zaltatro.fanxing.pro.imp.SingerExtEntity;

/**
 * A followed anchor's room as the follow lists show it. status: 0 resting, 1/2/3/6 live (3 with
 * its slogan); type 0 shows the last time on air.
 */
public class Room {
    public int status;
    public long userid;
    public long kugouId;
    public long roomId;
    public String imgPath;
    public String nickName;
    /**
     * Kept apart from isSubscribe: the long constructor derives it from isSubscribe, but
     * setHasSubscribe changes only this field, so the two can disagree.
     */
    public boolean hasSubscribe;
    public int richLevel;
    public int starLevel;
    public int isOfficialSinger;
    public SingerExtEntity singerExt;
    public String roomSlogan;
    public String roomLabel;
    public int type;
    public int starvipType;
    public int starvipLevel;
    public String kingName;
    public boolean partyRoom;
    public String lastOnlineTime;
    public int liveStatus;
    public int isSubscribe;
    public int isPk;
    public int mysticStatus;

    /**
     * Leaves every field at its default of 0, false or null.
     */
    public Room() {
    }

    /** A reminder row built from the reply's RoomInfo (the arguments in its order). */
    public Room(int status, long userid, long kugouId, long roomId, int viewerNum, String imgPath, String nickName,
            String songName, int isSubscribe, boolean interviewRoom, int starLevel, int richLevel, String cityId,
            String cityName, String company, int isOriginal, String lastOnlineTime, String activityPic, String distance,
            int isSinger, int liveRecent, int isOfficialSinger, SingerExtEntity singerExt, String repreSong,
            int guideFlowRedPacket, int guideFlowRedPacketV2) {
        // Only status, the ids, image, nickname, subscription, levels, last-online time,
        // official-singer flag and singerExt are stored. The other arguments, such as viewerNum,
        // songName and the city fields, are not kept.
        this.status = status;
        this.userid = userid;
        this.kugouId = kugouId;
        this.roomId = roomId;
        this.imgPath = imgPath;
        this.nickName = nickName;
        this.isSubscribe = isSubscribe;
        // True only for isSubscribe 1; values such as 0 or 2 give false.
        this.hasSubscribe = isSubscribe == 1;
        this.starLevel = starLevel;
        this.richLevel = richLevel;
        this.lastOnlineTime = lastOnlineTime;
        this.isOfficialSinger = isOfficialSinger;
        this.singerExt = singerExt;
    }

    public int getStatus() {
        return status;
    }

    public long getUserid() {
        return userid;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean getHasSubscribe() {
        return hasSubscribe;
    }

    public void setHasSubscribe(boolean hasSubscribe) {
        this.hasSubscribe = hasSubscribe;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public boolean isPartyRoom() {
        return partyRoom;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Returns an empty string in place of a null time, so callers need no null check.
     */
    public String showLastOnlineTime() {
        return lastOnlineTime == null ? "" : lastOnlineTime;
    }
}
