/*
 * Takes the performer's kugouId and sends it under the key "kugouId", with page and pageSize, as a
 * GET.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;

import java.util.HashMap;
import java.util.Map;

/** A performer's recorded live songs, a page at a time: {total, reviewList}. */
public class MvReviewListProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.review.list");

    public MvReviewListProtocol(Context context) {
        super(context);
    }

    public void request(long actorKugouId, int page, int pageSize, ListCallback<?> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("kugouId", actorKugouId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        send("GET", URL, params, callback);
    }
}
