/*
 * Sends a GET with type and mvId through MvProtocol.send. The JSON callback receives the like
 * state together with the like and comment counts listed above.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/** One live MV with the user's like state: {isSupported, likeCount, commentCount, ...}. */
public class LiveMvDetailRequest extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.live.detail");

    public LiveMvDetailRequest(Context context) {
        super(context);
    }

    public void request(int type, long mvId, JsonCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mvId", mvId);
        send("GET", URL, params, callback);
    }
}
