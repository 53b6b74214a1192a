/*
 * Sends a POST with mvId only, and the StringCallback gets the raw reply. MvPraiseStatusRequest
 * can read the like state back afterwards.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/** Likes an MV. */
public class MvPraiseRequest extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.praise");

    public MvPraiseRequest(Context context) {
        super(context);
    }

    public void request(long mvId, StringCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mvId", mvId);
        send("POST", URL, params, callback);
    }
}
