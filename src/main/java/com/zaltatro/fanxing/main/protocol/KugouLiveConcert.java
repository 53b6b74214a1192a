package com.zaltatro.fanxing.main.protocol;

import java.io.Serializable;

/**
 * A live concert. status: 0 upcoming, 1 live, -1 ended; times in ms; vipSwitch and videoLimit 1
 * when only VIPs may watch; bookingPageUrl set when booking happens on an outside page.
 */
public class KugouLiveConcert implements Serializable {
    public long concertId;
    public String title;
    public String coverImg;
    public String singer;
    public int status;
    public long startTime;
    public long endTime;
    public long playNum;
    public long roomId;
    public long starNum;
    public int vipSwitch;
    public int videoLimit;
    public String summaryContent;
    public String h5Url;
    public String bookingPageUrl;
    public boolean subscribe;

    public long getConcertId() {
        return concertId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getSinger() {
        return singer;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPlayNum() {
        return playNum;
    }

    public int getVipSwitch() {
        return vipSwitch;
    }

    public int getVideoLimit() {
        return videoLimit;
    }

    public String getBookingPageUrl() {
        return bookingPageUrl;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
