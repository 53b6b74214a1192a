package com.zaltatro.fanxing.allinone.common.network.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import org.json.JSONObject;

/**
 * A request that posts a JSON body to the URL configured under its key (else the caller's URL);
 * the reply's data reaches the callback in the callback's type.
 */
public abstract class BaseHttpProtocol {
    protected final Context context;

    public BaseHttpProtocol(Context context) {
        this.context = context;
    }

    protected abstract FxConfigKey getConfigKey();

    protected void requestPost(String url, JSONObject body, NetworkCallbacks.Callback<?> callback) {
        String target = ConfigManager.getInstance().getString(getConfigKey(), url);
        ApiReply.send("POST", target, null, body.toString(), null, JsonElement.class, new CallbackAdapter(callback));
    }
}
