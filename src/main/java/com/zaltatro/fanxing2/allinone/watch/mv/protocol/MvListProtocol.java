/*
 * isMe is fixed per instance and is sent with every page request, together with fanxingId, page
 * and pageSize. Listing the user's own MVs and another performer's MVs needs two instances.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;

import java.util.HashMap;
import java.util.Map;

/** A performer's MVs, a page at a time: {total, mvList}. isMe 1 = the user's own list. */
public class MvListProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.list");
    private final int isMe;

    public MvListProtocol(Context context, int isMe) {
        super(context);
        this.isMe = isMe;
    }

    public void request(boolean fromCache, long fanxingId, int page, int pageSize, ListCallback<?> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("isMe", isMe);
        params.put("fanxingId", fanxingId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        send("GET", URL, params, callback);
    }
}
