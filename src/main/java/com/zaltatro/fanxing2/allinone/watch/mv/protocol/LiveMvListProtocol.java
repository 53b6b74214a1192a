/*
 * Sends a GET keyed by the performer's fanxingId, with page and pageSize. The ObjectCallback
 * parses the reply, whose hasNext tells the caller whether another page exists.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;

import java.util.HashMap;
import java.util.Map;

/** A performer's live MVs, a page at a time: {hasNext, list[contentId, contentType]}. */
public class LiveMvListProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.live.list");

    public LiveMvListProtocol(Context context) {
        super(context);
    }

    public void request(long fanxingId, int page, int pageSize, ObjectCallback<?> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fanxingId", fanxingId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        send("GET", URL, params, callback);
    }
}
