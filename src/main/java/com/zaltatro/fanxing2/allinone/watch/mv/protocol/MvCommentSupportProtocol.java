/*
 * Sends a POST carrying only commentId. Unlike the live variant, the MV and its type are not sent.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/** Likes a comment. */
public class MvCommentSupportProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.comment.support");

    public MvCommentSupportProtocol(Context context) {
        super(context);
    }

    public void request(long commentId, StringCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        send("POST", URL, params, callback);
    }
}
