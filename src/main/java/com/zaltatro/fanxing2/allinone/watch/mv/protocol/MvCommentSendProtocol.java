/*
 * Each request posts mvId, content, replyId, offset and the source fixed at construction. Separate
 * sources therefore need separate instances.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/** Posts a comment on an MV at a play offset (seconds): {commentId}. */
public class MvCommentSendProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.comment.send");
    private final int source;

    public MvCommentSendProtocol(Context context, int source) {
        super(context);
        this.source = source;
    }

    /**
     * offset is the play position in seconds; a comment written at 1:15 sends 75.
     */
    public void request(long mvId, String content, long replyId, int offset, JsonCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mvId", mvId);
        params.put("content", content);
        params.put("replyId", replyId);
        params.put("offset", offset);
        params.put("source", source);
        send("POST", URL, params, callback);
    }
}
