/*
 * Sends a GET with mvId. The JSON callback reads praiseStatus, where 1 means the user has liked
 * the MV.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/** Whether the user liked the MV: {praiseStatus: 1 = liked}. */
public class MvPraiseStatusRequest extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.praise.status");

    public MvPraiseStatusRequest(Context context) {
        super(context);
    }

    public void request(long mvId, JsonCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mvId", mvId);
        send("GET", URL, params, callback);
    }
}
