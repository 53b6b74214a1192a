package com.zaltatro.fanxing.allinone.sdk.songsquare;

/** The coupon page's pick, as JSON {coin, couponConfigId, couponNo}. */
public class FxSongTicketEvent {
    public String mExtraString;

    public FxSongTicketEvent(String extraString) {
        this.mExtraString = extraString;
    }
}
