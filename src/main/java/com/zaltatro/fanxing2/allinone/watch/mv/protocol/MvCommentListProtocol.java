/*
 * Sends mvId, page and pageSize as a GET through MvProtocol.send. The ListCallback receives one
 * page of comments, and total gives the count across all pages.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;

import java.util.HashMap;
import java.util.Map;

/** An MV's comments, newest first: {total, commentList}. */
public class MvCommentListProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.comment.list");

    public MvCommentListProtocol(Context context) {
        super(context);
    }

    public void request(boolean fromCache, long mvId, int page, int pageSize, ListCallback<?> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mvId", mvId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        send("GET", URL, params, callback);
    }
}
