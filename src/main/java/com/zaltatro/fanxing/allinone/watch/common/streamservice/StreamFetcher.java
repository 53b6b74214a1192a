/*
 * Fetches a room's stream sources with one GET and sorts the reply into the Callback outcomes.
 * Code 0 gives a parsed StreamInfo and any other code gives onFail. A transport failure and a body
 * that cannot be read both give onNetworkError.
 */
package com.zaltatro.fanxing.allinone.watch.common.streamservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The stream service: a live room's stream sources. */
public class StreamFetcher {
    public static final String URL = "https://api.example/fx/live/stream";

    public interface Callback {
        void onNetworkError();

        void onSuccess(StreamInfo streamInfo, boolean isPreLoad);

        void onFail(int errorCode, String errorMessage, String hint);
    }

    public StreamFetcher(Context context) {
    }

    /**
     * isPreLoad is not sent to the server; it is only handed back with the result.
     */
    public void fetch(final boolean isPreLoad, int roomId, int platform, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("platform", platform);
        HttpTransport.enqueue("GET", URL, params, null, null, new HttpTransport.Callback() {
            @Override
            public void onResponse(int httpCode, String body) {
                try {
                    JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
                    // A missing code field makes get return null and this line throw, which ends
                    // in onNetworkError.
                    int code = reply.get("code").getAsInt();
                    if (code != 0) {
                        String msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
                        // The server's msg serves as both message and hint; without a msg field
                        // both are empty.
                        callback.onFail(code, msg, msg);
                        return;
                    }
                    // A missing data field gives a null StreamInfo here rather than an error.
                    callback.onSuccess(new Gson().fromJson(reply.get("data"), StreamInfo.class), isPreLoad);
                } catch (RuntimeException e) {
                    callback.onNetworkError();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onNetworkError();
            }
        });
    }
}
