/*
 * Sends a request through BaseProtocol. Before sending, each field of a JSON object is copied into
 * the request parameters. The target URL is resolved from the subclass's config key, with the
 * caller's URL as the fallback. The reply, parsed as a JsonElement, goes to a CallbackAdapter.
 * BaseProtocol failures are split into server errors, which keep their code, and everything else,
 * which is reported as a network error.
 */
package com.zaltatro.fanxing.allinone.common.network.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.base.http.callback.HttpCallback;
import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * A request of the allinone HTTP layer: the JSON object's fields go out as parameters to the
 * config key's URL when one is set, else to the URL given; the reply reaches an allinone callback.
 */
public abstract class FxHttpRequest extends BaseProtocol {
    public FxHttpRequest(Context context) {
        super(context);
    }

    /**
     * May return null. In that case send uses the given URL as it stands, without a configuration
     * lookup.
     */
    protected abstract FxConfigKey getConfigKey();

    protected void setUseHttps(boolean useHttps) {
        setEnableSSA(useHttps);
    }

    /**
     * The numeric version code as a decimal string, not a version name.
     */
    protected String getAppVersion() {
        return String.valueOf(AppEnv.getVersionCode());
    }

    protected String getVersion() {
        return getAppVersion();
    }

    protected String getFxDeviceId() {
        return AppEnv.getDeviceNo();
    }

    protected String getAndroidId() {
        return AppEnv.getAndroidId();
    }

    /**
     * Clears the GET flag before sending so the request goes out with a non-GET method. Without
     * this, whatever method flag is already set would be used.
     */
    protected void requestPost(String url, JSONObject params, HttpCallback<?> callback) {
        setGetMethod(false);
        send(url, params, callback);
    }

    /**
     * Every field of params becomes a request parameter under the same name, with its value taken
     * by opt. A null params object sends only the parameters that were already put.
     */
    void send(String url, JSONObject params, ResponseCallback<?> callback) {
        if (params != null) {
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String name = it.next();
                put(name, params.opt(name));
            }
        }
        FxConfigKey key = getConfigKey();
        // With a key, the configured value is looked up and url is passed as its fallback. Without
        // a key, url is used directly.
        String target = key != null ? ConfigManager.getInstance().getString(key, url) : url;
        final CallbackAdapter adapter = new CallbackAdapter(callback);
        // The reply body is parsed as a JsonElement. Each outcome is forwarded to the adapter,
        // which wraps the caller's callback.
        request(key, target, new ResponseHandler<Object>(JsonElement.class) {
            @Override
            public void success(Object data, long time) {
                adapter.onSuccess(data, time);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                // Only StreamError.SERVER_ERROR passes the error code on. Any other error is
                // reported as a network error with the message alone, and the code is dropped.
                if (error == StreamError.SERVER_ERROR) {
                    adapter.onServerError(errCode, errMsg);
                } else {
                    adapter.onNetworkError(errMsg);
                }
            }
        });
    }
}
