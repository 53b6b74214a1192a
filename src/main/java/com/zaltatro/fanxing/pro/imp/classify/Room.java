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

    public String showLastOnlineTime() {
        return lastOnlineTime == null ? "" : lastOnlineTime;
    }
}
