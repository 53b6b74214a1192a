/*
 * Fetches one page of a user's dynamics list. load copies its arguments into a parameter map and
 * passes that map, the fixed endpoint and the callback to RawRequest.get.
 */
package com.zaltatro.fanxing.allinone.watch.dynamcis;

import android.content.Context;

import com.zaltatro.fanxing.pro.protocol.RawCallback;
import com.zaltatro.fanxing.pro.protocol.RawRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/** A page of a user's dynamics of one type, for the page named by source. */
public class DynamicsListRequest {
    private static final String URL = "https://api.example/fx/user/dynamics";

    public DynamicsListRequest(Context context) {
    }

    public void load(String source, String extra, int type, long userId, int page, int pageSize, RawCallback callback) {
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("source", source);
        // A null extra is sent as an empty string rather than as null.
        params.put("extra", extra == null ? "" : extra);
        params.put("type", type);
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        RawRequest.get(URL, params, callback);
    }
}
