package com.zaltatro.fanxing.allinone.common.network.http;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

import org.json.JSONObject;

/**
 * Base of the request classes that send a JSON object of parameters to a URL, which the
 * subclass's config key may override. A reply to an activity that has finished is dropped.
 */
public class BaseHttpRequest {
    protected final Context mContext;

    public BaseHttpRequest(Context context) {
        mContext = context;
    }

    /** The module's client keeps no reply cache, so every request reaches the server either way. */
    public void setCacheEnabled(boolean enabled) {
    }

    protected FxConfigKey getConfigKey() {
        return null;
    }

    protected void requestGet(String url, JSONObject params, ResponseCallback<?> callback) {
        newRequest(url, params).useGet().execute(callback);
    }

    protected void requestPost(String url, JSONObject params, ResponseCallback<?> callback) {
        newRequest(url, params).usePost().execute(callback);
    }

    private FxHttpClient.Request newRequest(String url, JSONObject params) {
        FxHttpClient.Request request = FxHttpClient.newRequest().url(url).jsonParams(params);
        if (getConfigKey() != null) {
            request.configKey(getConfigKey());
        }
        if (mContext instanceof Activity) {
            request.withActivity((Activity) mContext);
        }
        return request;
    }
}
