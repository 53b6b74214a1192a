/*
 * Holds one room's ids, display data and state as plain fields for the live room's list; getRoomId
 * fulfils ILiveRoomListEntity, and Serializable lets the object be written out with its fields.
 */
package com.zaltatro.fanxing.entity;

import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.media.ILiveRoomListEntity;

import java.io.Serializable;

/**
 * One room of the list handed to the live room.
 */
public class MobileLiveRoomListItemEntity implements ILiveRoomListEntity, Serializable {
    private long roomId;
    private long kugouId;
    private String nickName;
    private String imgPath;
    private int streamType;
    private int liveMode;
    private int isPk;
    private boolean follow;
    private boolean channelRoom;
    /**
     * A room whose type is never set counts as a PC room, the same result LiveRoomType.from gives
     * for any status other than 2.
     */
    private LiveRoomType liveRoomType = LiveRoomType.PC;

    /**
     * The only method ILiveRoomListEntity declares.
     */
    @Override
    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public void setKugouId(long kugouId) {
        this.kugouId = kugouId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public int getIsPk() {
        return isPk;
    }

    public void setIsPk(int isPk) {
        this.isPk = isPk;
    }

    /**
     * setIsPk, setPkState and setPkStatus all write isPk, so the last call decides what getIsPk
     * returns; e.g. setPkState(1) followed by setIsPk(0) leaves 0.
     */
    public void setPkState(int pkState) {
        this.isPk = pkState;
    }

    public void setPkStatus(int pkStatus) {
        this.isPk = pkStatus;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isChannelRoom() {
        return channelRoom;
    }

    public void setChannelRoom(boolean channelRoom) {
        this.channelRoom = channelRoom;
    }

    public LiveRoomType getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(LiveRoomType liveRoomType) {
        this.liveRoomType = liveRoomType;
    }
}
