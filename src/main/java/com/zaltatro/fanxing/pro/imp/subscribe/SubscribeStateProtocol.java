/*
 * Asks for the reminder states of several anchors in one GET. The reply is parsed as a list of
 * SubscribeState.
 */
package com.zaltatro.fanxing.pro.imp.subscribe;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;

import java.util.Collections;
import java.util.List;

/** The reminder states of the anchors named (kugouIds joined by commas). */
public class SubscribeStateProtocol {
    private static final String URL = "https://api.example/fx/subscribe/states";

    /**
     * The context is not kept or used.
     */
    public SubscribeStateProtocol(Context context) {
    }

    public void request(String kugouIds, ResponseCallback<List<SubscribeState>> callback) {
        // A TypeToken captures List<SubscribeState>, which a class literal cannot express.
        SubscribeReply.send("GET", URL, Collections.singletonMap("kugouIds", kugouIds),
                new TypeToken<List<SubscribeState>>() { }.getType(), callback);
    }
}
