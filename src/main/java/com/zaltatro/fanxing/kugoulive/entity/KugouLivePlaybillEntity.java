/*
 * Holds one playbill row's values behind getters. setSubscribe is the only setter, so whether the
 * user has booked is the one field code can change after the row is filled.
 */
package com.zaltatro.fanxing.kugoulive.entity;

/**
 * One playbill row. type: 0 year header, 1 reserve/ended row, 2 live row; status 1 reservable,
 * 0 live, others ended; concertType 999 is a guest show.
 */
public class KugouLivePlaybillEntity {
    private long concertId;
    private int type;
    private int status;
    private int concertType;
    private String typeName;
    private String title;
    private String singer;
    private String coverImg;
    private long startTime;
    private int vipSwitch;
    private long playNum;
    private long onlineCount;
    private long subscribeCount;
    /**
     * Returned exactly as stored; this class does not check it for null or emptiness.
     */
    private String bookingPageUrl;
    private boolean subscribe;

    public long getConcertId() {
        return concertId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getConcertType() {
        return concertType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getVipSwitch() {
        return vipSwitch;
    }

    public long getPlayNum() {
        return playNum;
    }

    public long getOnlineCount() {
        return onlineCount;
    }

    public long getSubscribeCount() {
        return subscribeCount;
    }

    public String getBookingPageUrl() {
        return bookingPageUrl;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Only flips the flag; subscribeCount keeps its loaded value, so a booking does not raise the
     * count by itself.
     */
    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
