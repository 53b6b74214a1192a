/*
 * Sends the opposite of the current reminder state for one anchor. The reply is handed back as its
 * raw String data.
 */
package com.zaltatro.fanxing.pro.imp.subscribe;

import android.content.Context;

import com.zaltatro.fanxing.livehall.logic.ResponseCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/** Turns one anchor's live-start reminder the other way; the reply is {isSubscribe, kugouId}. */
public final class SubscribeProtocol {
    private static final String URL = "https://api.example/fx/subscribe/toggle";

    private SubscribeProtocol() {
    }

    public static void toggleSubscribe(Context context, long kugouId, boolean subscribed, ResponseCallback<String> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("kugouId", kugouId);
        // subscribed is the state now, so true sends 0 (turn off) and false sends 1 (turn on).
        params.put("subscribe", subscribed ? 0 : 1);
        SubscribeReply.send("POST", URL, params, String.class, callback);
    }
}
