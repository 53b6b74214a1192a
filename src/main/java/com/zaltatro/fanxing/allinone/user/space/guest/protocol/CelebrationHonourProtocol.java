/*
 * Sends one GET for a user's celebration honours through ApiReply, with userId as the only
 * parameter and the reply read as a generic JsonElement. CallbackAdapter bridges that reply to the
 * caller's StringCallback. The instance keeps no state, so one object can serve any number of
 * requests.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.protocol;

import android.content.Context;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Collections;

/**
 * A user's celebration honours; the callback gets the JSON list as text.
 */
public class CelebrationHonourProtocol {
    private static final String URL = "https://api.example/fxservice/userspace/celebrationHonour";

    public CelebrationHonourProtocol(Context context) {
    }

    public void request(long userId, StringCallback callback) {
        ApiReply.send("GET", URL, Collections.singletonMap("userId", userId), null, null, JsonElement.class, new CallbackAdapter(callback));
    }
}
