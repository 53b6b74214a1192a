/*
 * Sends a GET with mvId alone. The ObjectCallback parses the reply into the type it was created
 * for.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;

import java.util.HashMap;
import java.util.Map;

/** One MV with its performer and play URLs. */
public class MvDetailProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.detail");

    public MvDetailProtocol(Context context) {
        super(context);
    }

    public void request(long mvId, ObjectCallback<?> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mvId", mvId);
        send("GET", URL, params, callback);
    }
}
