/*
 * Sends type, mvId, page and pageSize as a GET through MvProtocol.send, and the ListCallback
 * parses the page. type is passed through unchanged, like the type argument of the other live MV
 * requests here.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;

import java.util.HashMap;
import java.util.Map;

/** A live MV's comments, newest first: {total, commentList}. */
public class LiveCommentListProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.live.comment.list");

    public LiveCommentListProtocol(Context context) {
        super(context);
    }

    public void request(int type, long mvId, int page, int pageSize, ListCallback<?> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mvId", mvId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        send("GET", URL, params, callback);
    }
}
