/*
 * Fetches a star's next forecast with a GET carrying kugouId and roomId. The reply is read as a
 * raw JsonElement, and a CallbackAdapter wraps the caller's EntityCallback to receive it.
 */
package com.zaltatro.fanxing.allinone.watch.liveforecast;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A star's next announced live show.
 */
public final class LiveForecastProtocol {
    private static final String URL = "https://api.example/fxservice/liveforecast/get";

    private LiveForecastProtocol() {
    }

    public static void request(long kugouId, long roomId, NetworkCallbacks.EntityCallback<LiveForecastInfo> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("kugouId", kugouId);
        params.put("roomId", roomId);
        ApiReply.send("GET", URL, params, null, null, JsonElement.class, new CallbackAdapter(callback));
    }
}
