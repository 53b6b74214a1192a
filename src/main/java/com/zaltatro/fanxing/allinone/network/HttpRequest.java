/*
 * Sends GET requests through ApiReply and adapts its three-way listener to two callback shapes.
 * get passes the expected class to ApiReply and casts the returned data to it. getJson asks for a
 * JsonElement and reparses its text as a JSONObject. In both, server errors map to onFail with the
 * server's code and message, and network errors call only onFinish.
 */
package com.zaltatro.fanxing.allinone.network;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET of the API whose reply data reaches an HttpCallback parsed into its type, or a
 * JsonCallback as a JSONObject. onFinish follows a network error.
 */
public final class HttpRequest {

    public interface HttpCallback<T> {
        void onSuccess(T result);

        void onFail(Integer errorCode, String error);

        void onFinish();
    }

    public interface JsonCallback {
        void onSuccess(JSONObject object);

        void onFail(Integer errorCode, String error);

        void onFinish();
    }

    private HttpRequest() {
    }

    public static <T> void get(String url, Map<String, ?> params, final Class<T> type, final HttpCallback<T> callback) {
        ApiReply.send("GET", url, params, null, null, type, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                // type.cast throws ClassCastException if ApiReply hands back data of another
                // class; null data passes through as null.
                callback.onSuccess(type.cast(data));
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                callback.onFinish();
            }
        });
    }

    public static void getJson(String url, Map<String, ?> params, final JsonCallback callback) {
        ApiReply.send("GET", url, params, null, null, JsonElement.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                try {
                    // Null data yields a null object; text that is not a JSON object, such as an
                    // array, is reported through onFail with code -1.
                    callback.onSuccess(data == null ? null : new JSONObject(data.toString()));
                } catch (JSONException e) {
                    callback.onFail(-1, e.getMessage());
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                callback.onFinish();
            }
        });
    }
}
