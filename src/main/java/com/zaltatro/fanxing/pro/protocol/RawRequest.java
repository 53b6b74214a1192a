/*
 * Sends a GET through ApiReply and hands the reply on to a RawCallback. Success passes the parsed
 * data as its JSON text. A server error and a network error both arrive at onFail, and the caller
 * tells them apart by the code.
 */
package com.zaltatro.fanxing.pro.protocol;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Map;

/** Sends a GET whose reply data goes to a RawCallback as JSON text. */
public final class RawRequest {
    private RawRequest() {
    }

    public static void get(String url, Map<String, ?> params, final RawCallback callback) {
        // Asking ApiReply for JsonElement.class makes data a JSON tree, so toString() returns it
        // as JSON text; a null data is passed on as null.
        ApiReply.send("GET", url, params, null, null, JsonElement.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                callback.onSuccess(data == null ? null : data.toString());
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                // A network error carries no server code, so it reports NETWORK_ERROR_CODE with a
                // fixed message.
                callback.onFail(ApiReply.NETWORK_ERROR_CODE, "网络请求错误");
            }
        });
    }
}
