package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

import java.util.Map;

/** Base of the MV requests: sends the params to the key's URL (the session token names the user). */
public abstract class MvProtocol {
    protected final Context context;

    protected MvProtocol(Context context) {
        this.context = context;
    }

    protected void send(String method, ConfigKey key, Map<String, Object> params, ResponseCallback<?> callback) {
        FxHttpClient.Request request = FxHttpClient.newRequest().configKey(key).params(params);
        if ("POST".equals(method)) {
            request.usePost();
        }
        request.execute(callback);
    }
}
