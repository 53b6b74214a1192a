package com.zaltatro.fanxing.allinone.common.network.http;

import android.content.Context;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

import org.json.JSONObject;

/** A GET request of the allinone HTTP layer (see FxHttpRequest). */
public abstract class BaseFxRequest extends FxHttpRequest {
    public BaseFxRequest(Context context) {
        super(context);
    }

    /** False asks every cache on the way to pass the request to the server. */
    protected void setUseCache(boolean useCache) {
        setCacheEnabled(useCache);
    }

    protected void requestGet(String url, JSONObject params, ResponseCallback<?> callback) {
        setGetMethod(true);
        send(url, params, callback);
    }
}
