/*
 * Sends a POST with type, mvId and commentId. Unlike MvCommentSupportProtocol, the live variant
 * also names the MV and its type. The StringCallback gets the raw reply text.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/** Likes a comment on a live MV. */
public class LiveCommentSupportProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.live.comment.support");

    public LiveCommentSupportProtocol(Context context) {
        super(context);
    }

    public void request(int type, long mvId, long commentId, StringCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mvId", mvId);
        params.put("commentId", commentId);
        send("POST", URL, params, callback);
    }
}
