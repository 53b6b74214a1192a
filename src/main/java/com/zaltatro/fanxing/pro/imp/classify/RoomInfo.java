/*
 * Holds one room entry of a reply as plain public fields, filled in by whatever parses the reply.
 * Each field is read either directly or through a getter, and the getters return the field as it
 * stands, with no check or conversion. Ids and counts are kept as int or long, while the last
 * online time, distance and city id stay as text.
 */
package com.zaltatro.fanxing.pro.imp.classify;

/** One followed anchor's room as the reminder list's reply gives it (isSubscribe 1: reminded). */
public class RoomInfo {
    public int status;
    public long userId;
    /**
     * kugouId and userId are separate ids. Getters exist for userId and roomId, but kugouId has
     * none and is read from the field itself.
     */
    public long kugouId;
    public long roomId;
    public int viewerNum;
    public String userLogo;
    public String nickName;
    public String songName;
    /**
     * Read through getIsHasSubscribe rather than a getter of its own name.
     */
    public int isSubscribe;
    public int isInterviewRoom;
    public int starLevel;
    public int richLevel;
    public String cityId;
    public String cityName;
    public String company;
    public int isOriginal;
    /**
     * Kept as the reply's text, so any time arithmetic needs parsing first.
     */
    public String lastOnlineTime;
    public String activityPic;
    public String distance;
    public int isSinger;
    public int liveRecent;
    public int isOfficialSinger;
    public com.zaltatro.fanxing.pro.imp.SingerExtEntity singerExt;
    public String repreSong;
    public int guideFlowRedPacket;
    public int guideFlowRedPacketV2;
    public int isPk;
    public int type;
    public int liveStatus;
    public int starvipLevel;
    public int starvipType;
    public int mysticStatus;
    public String kingName;
    public String roomSlogan;
    public String roomLabel;

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getViewerNum() {
        return viewerNum;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSongName() {
        return songName;
    }

    public int getIsInterviewRoom() {
        return isInterviewRoom;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompany() {
        return company;
    }

    public int getIsOriginal() {
        return isOriginal;
    }

    public String getLastOnlineTime() {
        return lastOnlineTime;
    }

    public String getDistance() {
        return distance;
    }

    public int getType() {
        return type;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * The getter's name differs from the field it returns: it reads isSubscribe, so a 1 in the
     * reply comes back here as 1.
     */
    public int getIsHasSubscribe() {
        return isSubscribe;
    }
}
