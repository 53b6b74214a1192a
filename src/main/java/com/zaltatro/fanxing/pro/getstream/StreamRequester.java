/*
 * Sends one GET for a room's stream list and turns ApiReply's three outcomes into StreamCallback
 * calls. The reply body is parsed as StreamInfo.
 */
package com.zaltatro.fanxing.pro.getstream;

import android.app.Activity;

import com.zaltatro.fanxing.core.common.http.ApiReply;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks the server for a room's stream addresses. */
public final class StreamRequester {
    public interface StreamCallback {
        void onSuccess(StreamInfo info, boolean isOffline);

        /**
         * Called only for server errors, and always with SERVER_ERROR.
         */
        void onFail(int errCode, String msg, StreamError streamError);

        void onNetworkError();
    }

    private StreamRequester() {
    }

    /** roomId's streams for the view mode (1 landscape, 2 portrait); highQuality asks for the best. */
    public static void requestStream(Activity activity, boolean highQuality, int viewMode, long roomId,
            final StreamCallback callback, int type) {
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("roomId", roomId);
        params.put("viewMode", viewMode);
        // Sent as 1 or 0.
        params.put("highQuality", highQuality ? 1 : 0);
        params.put("type", type);
        ApiReply.send("GET", "https://api.example/fx/stream/get", params, null, null, StreamInfo.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object info, long serverTime) {
                // A null body still counts as success, arriving with info null and isOffline true.
                callback.onSuccess((StreamInfo) info, info == null);
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onFail(code, msg, StreamError.SERVER_ERROR);
            }

            @Override
            public void onNetworkError(String msg) {
                // The network message is not passed on.
                callback.onNetworkError();
            }
        });
    }
}
