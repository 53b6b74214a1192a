/*
 * Sends one GET for a user's medal counts and hands the reply, read as a JsonElement, to a
 * CallbackAdapter wrapped around the caller's callback.
 */
package com.zaltatro.fanxing.allinone.user.space.protocol;

import android.content.Context;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.common.user.entity.MedalContainerEntity;
import com.zaltatro.fanxing.allinone.network.FxNetwork;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Collections;

/** The star and user medals of a user (the medal-count request of the guest space). */
public class MedalListProtocol {
    private static final String URL = "https://api.example/fxservice/userspace/getMedalCount";

    public MedalListProtocol(Context context) {
    }

    public void request(long userId, FxNetwork.Callback<MedalContainerEntity> callback) {
        // singletonMap gives a fixed one-entry map, so the user id is the only parameter sent.
        ApiReply.send("GET", URL, Collections.singletonMap("userId", userId), null, null, JsonElement.class, new CallbackAdapter(callback));
    }
}
