/*
 * Holds one anchor card's data as public fields with getters, plus booleans derived from the coded
 * ints: status, roomType, the yes/no flags and the nested party room. It is Serializable, and so
 * are its nested tag and party types; the tags list must also be a serializable implementation for
 * the object to serialize.
 */
package com.zaltatro.fanxing.allinone.watch.category.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An anchor of a category or follow list. status: 0 offline, 1 live in the PC room, 2 live on
 * mobile; roomType 1 is a channel room; int flags use 1 for yes.
 */
public class CategoryAnchorInfo implements Serializable {
    public long kugouId;
    public long userId;
    public int roomId;
    public String nickName;
    public String userLogo;
    public String imgPath;
    public String photoPath;
    public String videoCoverImg;
    public int status;
    public int roomType;
    public int starLevel;
    public int richLevel;
    public long lastOnlineTime;
    public int liveMode;
    public int streamType;
    public int isPk;
    public int pkMode;
    public String label;
    public String roomLabel;
    public String title;
    public String songName;
    public int isSing;
    public int isInstrument;
    public int isBand;
    public int isHourRank;
    public int isFollow;
    /**
     * Starts at 1 rather than 0 for an object built without this field set.
     */
    public int itemType = 1;
    public String repreSong;
    public int reviewRoomType;
    /**
     * Starts at -1, so getSignType can tell an unset value from 0.
     */
    public int signType = -1;
    /**
     * May be null; canShowNewLabel checks for that.
     */
    public List<FAMusicTagEntity> tags;
    /**
     * May be null, in which case isPartyRoom returns false.
     */
    public PartyRoomStatus partyRoom;

    public long getKugouId() {
        return kugouId;
    }

    public long getUserId() {
        return userId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A status outside 0, 1 and 2 makes all three status checks false.
     */
    public boolean isOffLine() {
        return status == 0;
    }

    public boolean isLivingPc() {
        return status == 1;
    }

    public boolean isLivingMobile() {
        return status == 2;
    }

    public boolean isChannelRoom() {
        return roomType == 1;
    }

    /**
     * True only when the party room is present, has status 1 and has a positive room id.
     */
    public boolean isPartyRoom() {
        return partyRoom != null && partyRoom.isPartting();
    }

    /**
     * Any value other than 1, including 0, counts as no.
     */
    public boolean isHourRank() {
        return isHourRank == 1;
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * isPk and pkMode are returned raw; no boolean helper interprets them.
     */
    public int getIsPk() {
        return isPk;
    }

    public int getPkMode() {
        return pkMode;
    }

    public String getLabel() {
        return label;
    }

    public String getRoomLabel() {
        return roomLabel;
    }

    public String getTitle() {
        return title;
    }

    public String getSongName() {
        return songName;
    }

    /**
     * The only setter, so songName is the one field a caller can replace through a method; the
     * public fields can still be written directly.
     */
    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getIsSing() {
        return isSing;
    }

    public int getIsInstrument() {
        return isInstrument;
    }

    public int getSignType() {
        return signType;
    }

    public List<FAMusicTagEntity> getTags() {
        return tags;
    }

    /**
     * True when the card has a label to show; then getTags() holds at least one.
     */
    public boolean canShowNewLabel() {
        return tags != null && !tags.isEmpty();
    }
}
