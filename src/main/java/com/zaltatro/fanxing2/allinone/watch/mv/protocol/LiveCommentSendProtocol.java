package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/** Posts a comment on a live MV: {commentId}. */
public class LiveCommentSendProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.live.comment.send");

    public LiveCommentSendProtocol(Context context) {
        super(context);
    }

    /**
     * Posts all four values as given; this code does no trimming or length check on content. The
     * JSON callback receives the reply with the new commentId.
     */
    public void request(int type, long mvId, long replyId, String content, JsonCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mvId", mvId);
        params.put("replyId", replyId);
        params.put("content", content);
        send("POST", URL, params, callback);
    }
}
