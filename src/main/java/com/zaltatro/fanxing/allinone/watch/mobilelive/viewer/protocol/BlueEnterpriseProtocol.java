/*
 * Asks for a user's blue-V enterprise information with a GET whose only query parameter is the
 * user id. The reply goes to the caller's typed callback through a CallbackAdapter.
 */
package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.protocol;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity.BlueEnterpriseInfo;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Collections;

/**
 * The blue-V enterprise brand of a user, if any.
 */
public class BlueEnterpriseProtocol {
    private static final String URL = "https://api.example/fxservice/blueenterprise/info";

    public void request(long kugouId, ObjectCallback<BlueEnterpriseInfo> callback) {
        // The reply is requested as a raw JsonElement and handed to the CallbackAdapter that wraps
        // the typed callback.
        ApiReply.send("GET", URL, Collections.singletonMap("kugouId", kugouId), null, null, JsonElement.class, new CallbackAdapter(callback));
    }
}
