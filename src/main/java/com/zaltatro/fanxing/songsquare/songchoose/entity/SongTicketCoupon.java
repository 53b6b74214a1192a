package com.zaltatro.fanxing.songsquare.songchoose.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A song ticket (coupon) picked on the coupon page: coin is the value it takes off the price. */
public class SongTicketCoupon {
    public String coin;
    public String couponConfigId;
    public String couponNo;

    public static SongTicketCoupon parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        SongTicketCoupon coupon = new SongTicketCoupon();
        coupon.coin = o.optString("coin", "");
        coupon.couponConfigId = o.optString("couponConfigId", "");
        coupon.couponNo = o.optString("couponNo", "");
        return coupon;
    }
}
