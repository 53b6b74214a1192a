/*
 * Sends a GET to the support-state key with the user's kugouId and the comment ids joined by
 * commas. For example, {7, 42, 9} is sent as "7,42,9", and an empty array sends an empty string.
 * The JSON callback receives the map described above.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/** Which of the comments the user liked: {"<commentId>": 1}. */
public class CommentSupportStateProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.comment.support_state");

    public CommentSupportStateProtocol(Context context) {
        super(context);
    }

    public void request(long kugouId, long[] commentIds, JsonCallback callback) {
        Map<String, Object> params = new HashMap<>();
        StringBuilder ids = new StringBuilder();
        for (long id : commentIds) {
            // A comma goes only before the second and later ids, so the list has no leading or
            // trailing comma.
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        params.put("kugouId", kugouId);
        params.put("commentIds", ids.toString());
        send("GET", URL, params, callback);
    }
}
