/*
 * Holds one anchor entry of a search result and carries it between Android components as a
 * Parcelable. CREATOR calls the Parcel constructor, which reads back exactly what writeToParcel
 * wrote. The nested VerifyInfo is optional, so it travels behind an int presence flag that tells
 * the reader whether two more ints follow. The accessors read and write the fields directly, with
 * no checks.
 */
package com.zaltatro.fanxing2.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Parcelable anchor search result. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: sType, kugouId, roomId, logo, nickname, startLevel, richLevel,
 * liveStatus, lastLiveTime, isSuper, userId, isPk, verifyInfo.
 */
public class SearchAnchorInfo implements Parcelable, PtcBaseEntity {
    /**
     * The two values liveStatus takes in this class; setLiveStatus accepts any int, so other
     * values can still arrive from a caller.
     */
    public final static int LIVE_STATUS_OFFLINE = 0;
    public final static int LIVE_STATUS_ONLINE = 1;
    private int sType;
    private long kugouId;
    private long roomId;
    private String logo;
    private String nickname;
    private int startLevel;
    private int richLevel;
    /**
     * Starts as offline for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever value was written.
     */
    private int liveStatus = LIVE_STATUS_OFFLINE;
    private long lastLiveTime;
    private int isSuper;
    private long userId;

    private int isPk;
    /**
     * Public and nullable; null means no verification data, and writeToParcel sends that case as a
     * single 0.
     */
    public VerifyInfo verifyInfo;


    public SearchAnchorInfo() {

    }

    /**
     * Changing the read order here without changing writeToParcel shifts every later field; for
     * example, two longs would be read as four ints.
     */
    protected SearchAnchorInfo(Parcel in) {
        sType = in.readInt();
        kugouId = in.readLong();
        roomId = in.readLong();
        logo = in.readString();
        nickname = in.readString();
        startLevel = in.readInt();
        richLevel = in.readInt();
        liveStatus = in.readInt();
        lastLiveTime = in.readLong();
        isSuper = in.readInt();
        userId = in.readLong();
        isPk = in.readInt();
        // A nonzero flag means writeToParcel wrote a VerifyInfo and both status ints follow. A
        // zero flag leaves verifyInfo null and reads nothing more.
        if (in.readInt() != 0) {
            // VerifyInfo is a non-static inner class, so this creation binds the new object to the
            // instance being built.
            verifyInfo = new VerifyInfo();
            verifyInfo.kugou_v_status = in.readInt();
            verifyInfo.tme_v_status = in.readInt();
        }
    }

    /**
     * Parcel-based transfer needs this static CREATOR to rebuild instances, including arrays of
     * them.
     */
    public static final Creator<SearchAnchorInfo> CREATOR = new Creator<SearchAnchorInfo>() {
        @Override
        public SearchAnchorInfo createFromParcel(Parcel in) {
            return new SearchAnchorInfo(in);
        }

        @Override
        public SearchAnchorInfo[] newArray(int size) {
            return new SearchAnchorInfo[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getsType() {
        return sType;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    public long getKugouId() {
        return kugouId;
    }

    public void setKugouId(long kugouId) {
        this.kugouId = kugouId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getIsPk() {
        return isPk;
    }

    public void setIsPk(int isPk) {
        this.isPk = isPk;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public long getLastLiveTime() {
        return lastLiveTime;
    }

    public void setLastLiveTime(long lastLiveTime) {
        this.lastLiveTime = lastLiveTime;
    }

    public int getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(int isSuper) {
        this.isSuper = isSuper;
    }

    /**
     * Inner (non-static) class, so an instance can only be created through an enclosing
     * SearchAnchorInfo, as the Parcel constructor does.
     */
    public class VerifyInfo implements PtcBaseEntity{
        public int kugou_v_status;
        public int tme_v_status;
    }

    /**
     * verifyInfo is left out of this text.
     */
    @Override
    public String toString() {
        return "SearchAnchorInfo{" +
                "sType=" + sType +
                ", kugouId=" + kugouId +
                ", roomId=" + roomId +
                ", logo='" + logo + '\'' +
                ", nickname='" + nickname + '\'' +
                ", startLevel=" + startLevel +
                ", richLevel=" + richLevel +
                ", liveStatus=" + liveStatus +
                ", lastLiveTime=" + lastLiveTime +
                ", isSuper=" + isSuper +
                ", userId=" + userId +
                ", isPk=" + isPk +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sType);
        dest.writeLong(kugouId);
        dest.writeLong(roomId);
        dest.writeString(logo);
        dest.writeString(nickname);
        dest.writeInt(startLevel);
        dest.writeInt(richLevel);
        dest.writeInt(liveStatus);
        dest.writeLong(lastLiveTime);
        dest.writeInt(isSuper);
        dest.writeLong(userId);
        dest.writeInt(isPk);
        // Writes 1 and then the two status ints, in the same order the constructor reads them; a
        // null verifyInfo writes just 0.
        if (verifyInfo != null) {
            dest.writeInt(1);
            dest.writeInt(verifyInfo.kugou_v_status);
            dest.writeInt(verifyInfo.tme_v_status);
        } else {
            dest.writeInt(0);
        }
    }
}
