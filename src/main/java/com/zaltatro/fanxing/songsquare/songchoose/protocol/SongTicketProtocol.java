/*
 * Asks the ticket-info endpoint, as a GET, for one user's tickets of a given type and hands the
 * raw reply to the caller's ResponseHandler.
 */
package com.zaltatro.fanxing.songsquare.songchoose.protocol;

import android.content.Context;

import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;

/** The user's song tickets (coupons) of a kind: {num, tips, useTips}. */
public class SongTicketProtocol extends BaseProtocol {
    public SongTicketProtocol(Context context) {
        super(context);
    }

    public void request(long userId, int type, ResponseHandler<?> callback) {
        put("userId", userId);
        put("type", type);
        setGetMethod(true);
        request(null, "https://api.example/songticket/getTicketInfo", callback);
    }
}
