/*
 * Asks the server whether a user's space is blocked and reduces every outcome to one boolean for
 * the callback. The GET carries only the kugouId parameter, and success, server error and network
 * error each end in exactly one callback.onResult call.
 */
package com.zaltatro.fanxing.allinone.user.check;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.fanxing.allinone.sdk.user.callback.BooleanCallback;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Collections;

/**
 * Whether a user's space is blocked (banned account); a failed check counts as not blocked.
 */
public final class UserBlockChecker {
    private static final String URL = "https://api.example/fxservice/userspace/blockStatus";

    private UserBlockChecker() {
    }

    public static void check(Context context, long kugouId, final BooleanCallback callback) {
        ApiReply.send("GET", URL, Collections.singletonMap("kugouId", kugouId), null, null, JsonElement.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                // Only a JSON object can hold the flag, so an array, a primitive or a null reply
                // counts as not blocked.
                JsonObject json = data instanceof JsonObject ? (JsonObject) data : null;
                // The space is blocked only when the field is present and equals 1, so a value of
                // 0 or 2 gives false.
                callback.onResult(json != null && json.has("blocked") && json.get("blocked").getAsInt() == 1);
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onResult(false);
            }

            @Override
            public void onNetworkError(String msg) {
                callback.onResult(false);
            }
        });
    }
}
