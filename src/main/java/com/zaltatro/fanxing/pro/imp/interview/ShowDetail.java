package com.zaltatro.fanxing.pro.imp.interview;

import java.io.Serializable;

/** A live show (interview) as its detail page shows it; times in milliseconds. */
public class ShowDetail implements Serializable {
    public long showId;
    public int roomId;
    public String title;
    public String describe;
    public String guest;
    public long showTime;
    public long endTime;
    public int status;
    public String mobileCover;
    public String reviewUrl;
    public String heraldUrl;
}
