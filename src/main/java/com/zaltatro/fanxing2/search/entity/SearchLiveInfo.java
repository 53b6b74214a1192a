/*
 * Describes one live-show search result and converts it into the two display models used
 * elsewhere, KugouLiveConcert and ShowDetail. The fields travel through a Parcel in one fixed
 * order, and the singer list is nested through Singer.CREATOR. Both conversion methods copy fields
 * one by one, join the singer entries into a comma-separated string, and multiply the start and
 * end times by 1000. Each conversion treats liveStatus values 0, 1 and 2 in its own way.
 */
package com.zaltatro.fanxing2.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;
import com.zaltatro.fanxing.pro.imp.interview.ShowDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveInfo implements Parcelable, PtcBaseEntity {
    private long id;//直播id
    private int sType;
    private String coverUrl;//封面
    private String title;//直播标题
    /**
     * Both conversions multiply this by 1000 before storing it in the target model.
     */
    private long time;//开始时间
    /**
     * Values 1 and 2 pick which URL and summary trans2ConcertEntity fills in; trans2ShowDetail
     * swaps 0 and 1 and passes other values through.
     */
    private int liveStatus;
    private long popularity;//人气值
    /**
     * Starts empty; the Parcel constructor and the setters can replace it, and both conversions
     * iterate it without a null check.
     */
    private List<Singer> singer = new ArrayList<>();//主播信息
    private long playNum;
    private long roomId;
    private int isVipLimit;
    private String describe;//直播描述
    private long starNum;
    /**
     * Also reached through the getEndNum/setEndNum pair, which read and write this same field.
     */
    private long endTime;
    private String mobileCover;
    private String reviewUrl;
    private String heraldUrl;
    private int h5Switch;
    private String h5Url;


    public SearchLiveInfo() {

    }

    /**
     * Mirrors writeToParcel step for step; any field added on one side must be added at the same
     * position on the other.
     */
    protected SearchLiveInfo(Parcel in) {
        id = in.readLong();
        sType = in.readInt();
        coverUrl = in.readString();
        title = in.readString();
        time = in.readLong();
        liveStatus = in.readInt();
        popularity = in.readLong();
        // Rebuilds each singer with Singer.CREATOR; the result is null if a null list was written.
        singer = in.createTypedArrayList(Singer.CREATOR);
        playNum = in.readLong();
        roomId = in.readLong();
        isVipLimit = in.readInt();
        describe = in.readString();
        starNum = in.readLong();
        endTime = in.readLong();
        mobileCover = in.readString();
        reviewUrl = in.readString();
        heraldUrl = in.readString();
        h5Switch = in.readInt();
        h5Url = in.readString();
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getH5Switch() {
        return h5Switch;
    }

    public void setH5Switch(int h5Switch) {
        this.h5Switch = h5Switch;
    }

    /**
     * Returns the same list as getSingers.
     */
    public List<Singer> getSinger() {
        return singer;
    }

    public void setSinger(List<Singer> singer) {
        this.singer = singer;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getIsVipLimit() {
        return isVipLimit;
    }

    public void setIsVipLimit(int isVipLimit) {
        this.isVipLimit = isVipLimit;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getStarNum() {
        return starNum;
    }

    public void setStarNum(long starNum) {
        this.starNum = starNum;
    }

    /**
     * Another name for getEndTime; both return endTime.
     */
    public long getEndNum() {
        return endTime;
    }

    public void setEndNum(long endTime) {
        this.endTime = endTime;
    }

    public String getMobileCover() {
        return mobileCover;
    }

    public void setMobileCover(String mobileCover) {
        this.mobileCover = mobileCover;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }

    public String getHeraldUrl() {
        return heraldUrl;
    }

    public void setHeraldUrl(String heraldUrl) {
        this.heraldUrl = heraldUrl;
    }

    public static final Creator<SearchLiveInfo> CREATOR = new Creator<SearchLiveInfo>() {
        @Override
        public SearchLiveInfo createFromParcel(Parcel in) {
            return new SearchLiveInfo(in);
        }

        @Override
        public SearchLiveInfo[] newArray(int size) {
            return new SearchLiveInfo[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getsType() {
        return sType;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    /**
     * Same list object as getSinger, so a change through either pair is seen through both.
     */
    public List<Singer> getSingers() {
        return singer;
    }

    public void setSingers(List<Singer> singer) {
        this.singer = singer;
    }

    public long getPlayNum() {
        return playNum;
    }

    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out h5Switch and h5Url, and prints endTime under the label endNum.
     */
    @Override
    public String toString() {
        return "SearchLiveInfo{" +
                "id=" + id +
                ", sType=" + sType +
                ", coverUrl='" + coverUrl + '\'' +
                ", title='" + title + '\'' +
                ", time=" + time +
                ", liveStatus=" + liveStatus +
                ", popularity=" + popularity +
                ", singer=" + singer +
                ", playNum=" + playNum +
                ", roomId=" + roomId +
                ", isVipLimit=" + isVipLimit +
                ", describe='" + describe + '\'' +
                ", starNum=" + starNum +
                ", endNum=" + endTime +
                ", mobileCover='" + mobileCover + '\'' +
                ", reviewUrl='" + reviewUrl + '\'' +
                ", heraldUrl='" + heraldUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(sType);
        dest.writeString(coverUrl);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeInt(liveStatus);
        dest.writeLong(popularity);
        // Each Singer's own writeToParcel output is placed here, between popularity and playNum.
        dest.writeTypedList(singer);
        dest.writeLong(playNum);
        dest.writeLong(roomId);
        dest.writeInt(isVipLimit);
        dest.writeString(describe);
        dest.writeLong(starNum);
        dest.writeLong(endTime);
        dest.writeString(mobileCover);
        dest.writeString(reviewUrl);
        dest.writeString(heraldUrl);
        // h5Switch and h5Url are written last, so the constructor reads them last.
        dest.writeInt(h5Switch);
        dest.writeString(h5Url);
    }

    /**
     * Builds a KugouLiveConcert from this result; fields without a counterpart in the target are
     * left at the target's defaults.
     */
    public KugouLiveConcert trans2ConcertEntity() {
        KugouLiveConcert concert = new KugouLiveConcert();
        concert.concertId = this.id;
        concert.coverImg = this.coverUrl;
        concert.title = this.title;
        concert.status = this.liveStatus;

        StringBuilder stringBuilder = new StringBuilder();
        // Appends each Singer through its toString, with commas only between items; two singers
        // give "A,B", and an empty list gives "".
        for (int i = 0; i < singer.size(); i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            Singer singer1 = singer.get(i);
            stringBuilder.append(singer1);
        }
        concert.singer = stringBuilder.toString();

        concert.playNum = this.playNum;
        concert.roomId = this.roomId;
        concert.vipSwitch = this.isVipLimit;

        // The description is copied into the summary only when liveStatus is 2.
        if (liveStatus == 2) {
            concert.summaryContent = this.describe;
        }
        concert.starNum = this.starNum;
        // Scales by 1000; for example, a time of 90 becomes 90000.
        concert.startTime = this.time * 1000;
        concert.endTime = this.endTime * 1000;
        // Status 2 uses reviewUrl and status 1 uses heraldUrl; for any other status concert.h5Url
        // is not set. This object's own h5Url field is not used here.
        if (liveStatus == 2) {
            concert.h5Url = this.reviewUrl;
        } else if (liveStatus == 1) {
            concert.h5Url = this.heraldUrl;
        }
        return concert;
    }

    /**
     * Builds a ShowDetail from this result, with liveStatus remapped as the comment below
     * describes and the same comma-joined singer text, stored as guest.
     */
    public ShowDetail trans2ShowDetail() {
        ShowDetail detail = new ShowDetail();
        detail.showId = this.id;
        detail.title = this.title;
        // ShowDetail swaps the meaning of status 0 and 1
        detail.status = liveStatus == 0 ? 1 : liveStatus == 1 ? 0 : liveStatus;

        // Same joining as in trans2ConcertEntity: entries go in list order with commas only
        // between them.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < singer.size(); i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            Singer singer1 = singer.get(i);
            stringBuilder.append(singer1);
        }
        detail.guest = stringBuilder.toString();
        // Narrowing cast: only the low 32 bits of roomId are kept, so ids above Integer.MAX_VALUE
        // change value.
        detail.roomId = (int) this.roomId;
        detail.describe = this.describe;
        // Both times are scaled by 1000 here too, so 90 becomes 90000.
        detail.showTime = this.time * 1000;
        detail.endTime = this.endTime * 1000;
        detail.mobileCover = this.mobileCover;
        detail.reviewUrl = this.reviewUrl;
        detail.heraldUrl = this.heraldUrl;
        return detail;
    }
}
