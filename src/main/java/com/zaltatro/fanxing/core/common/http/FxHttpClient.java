/*
 * One shared instance and static factories each hand out a fresh Request, which collects params,
 * headers, a URL or config key, GET or POST, and an optional Activity. execute resolves the URL
 * and sends through ApiReply with no JSON body, so a POST carries the params as a form. Each
 * outcome goes to a CallbackAdapter wrapping the ResponseCallback on the main thread, unless the
 * bound Activity is finishing by then; in that case the callback hears nothing at all.
 */
package com.zaltatro.fanxing.core.common.http;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one request of the allinone layers: the URL is the config key's value when one is set,
 * else the URL given; GET unless usePost(). The reply reaches a ResponseCallback.
 */
public class FxHttpClient {
    private static final FxHttpClient sInstance = new FxHttpClient();

    public static FxHttpClient getInstance() {
        return sInstance;
    }

    /**
     * newRequest, newConfigRequest and newBuilder behave the same; a new Request starts as GET
     * with no URL, key or activity.
     */
    public static Request newRequest() {
        return new Request();
    }

    public static Request newConfigRequest() {
        return new Request();
    }

    public Request newBuilder() {
        return new Request();
    }

    public Request newGet() {
        return new Request().useGet();
    }

    public Request get() {
        return new Request().useGet();
    }

    public Request post() {
        return new Request().usePost();
    }

    public static class Request {
        /**
         * Insertion-ordered, so the query or form keeps the order of the param calls; a repeated
         * name keeps its first position but takes the last value.
         */
        private final Map<String, Object> mParams = new LinkedHashMap<>();
        private final Map<String, String> mHeaders = new LinkedHashMap<>();
        private String mUrl;
        private ConfigKey mConfigKey;
        private boolean mPost;
        private Activity mActivity;

        public Request url(String url) {
            mUrl = url;
            return this;
        }

        public Request setUrl(String url) {
            return url(url);
        }

        public Request configKey(ConfigKey key) {
            mConfigKey = key;
            return this;
        }

        public Request setConfigKey(ConfigKey key) {
            return configKey(key);
        }

        public Request urlKey(ConfigKey key) {
            return configKey(key);
        }

        public Request param(String name, Object value) {
            mParams.put(name, value);
            return this;
        }

        public Request addParam(String name, Object value) {
            return param(name, value);
        }

        public Request params(Map<String, ?> params) {
            if (params != null) {
                mParams.putAll(params);
            }
            return this;
        }

        /**
         * Each key is copied with opt, overwriting any param of the same name; a null object adds
         * nothing.
         */
        public Request jsonParams(JSONObject params) {
            if (params != null) {
                for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String name = it.next();
                    mParams.put(name, params.opt(name));
                }
            }
            return this;
        }

        public Request setParams(JSONObject params) {
            return jsonParams(params);
        }

        /** Adds the parameters every request of the app carries: app, platform, version, user. */
        public Request withCommonParams() {
            // Values are read when this is called; a later param with one of these names replaces
            // it, and these replace any set earlier.
            return param("appid", AppEnv.getAppId()).param("platform", AppEnv.getPlatform())
                    .param("version", AppEnv.getVersionCode()).param("pid", GlobalUser.getKugouId())
                    .param("token", GlobalUser.getToken());
        }

        public Request get() {
            return useGet();
        }

        /** Ties the request to a page class; the reply is delivered whatever that page's state. */
        public Request bindActivity(Class<? extends Activity> pageClass) {
            return this;
        }

        public Request withActivity(Class<? extends Activity> pageClass) {
            return bindActivity(pageClass);
        }

        public Request useGet() {
            mPost = false;
            return this;
        }

        public Request usePost() {
            mPost = true;
            return this;
        }

        public Request method(String method) {
            mPost = "POST".equalsIgnoreCase(method);
            return this;
        }

        /**
         * A header whose value is null is skipped; a null header throws NullPointerException.
         */
        public Request addHeader(Header header) {
            if (header.getValue() != null) {
                mHeaders.put(header.getName(), header.getValue());
            }
            return this;
        }

        /** The reply is dropped when the activity has finished by the time it arrives. */
        public Request withActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public void execute(ResponseCallback<?> callback) {
            // The key is looked up at send time, so a configKey set before or after url takes
            // effect either way, with mUrl passed as the fallback.
            String url = mConfigKey != null ? ConfigManager.getInstance().getString(mConfigKey, mUrl) : mUrl;
            final CallbackAdapter adapter = new CallbackAdapter(callback);
            // The data is asked for as a JsonElement, so the adapter receives a JsonElement or
            // null.
            ApiReply.send(mPost ? "POST" : "GET", url, mParams, null, mHeaders, JsonElement.class, new ApiReply.Listener() {
                @Override
                public void onSuccess(Object data, long serverTime) {
                    // alive is checked when the reply lands, not when it is sent; a finishing
                    // activity suppresses errors too, so the callback gets no terminal call.
                    if (alive()) {
                        adapter.onSuccess(data, serverTime);
                    }
                }

                @Override
                public void onServerError(int code, String msg) {
                    if (alive()) {
                        adapter.onServerError(code, msg);
                    }
                }

                @Override
                public void onNetworkError(String msg) {
                    if (alive()) {
                        adapter.onNetworkError(msg);
                    }
                }
            });
        }

        public void request(ResponseCallback<?> callback) {
            execute(callback);
        }

        public void doGet(ResponseCallback<?> callback) {
            // Switches this request to GET before sending, overriding an earlier usePost or
            // method("POST").
            useGet().execute(callback);
        }

        private boolean alive() {
            // With no activity bound, every reply is delivered; isFinishing is read on the main
            // thread, where HttpTransport posts replies.
            return mActivity == null || !mActivity.isFinishing();
        }
    }
}
