/*
 * Adapts ApiReply's three outcomes to a two-method ResponseCallback. Success casts the parsed data
 * to T. Server errors keep their code and message, and network errors get a fixed code and
 * message.
 */
package com.zaltatro.fanxing.pro.imp.subscribe;

import com.zaltatro.fanxing.core.common.http.ApiReply;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Map;

/** Sends one reminder request and hands its data (in the type given) or failure to the callback. */
final class SubscribeReply {
    /**
     * Given for every network failure; the transport's own message is dropped.
     */
    static final String NETWORK_ERROR = "网络请求错误";

    private SubscribeReply() {
    }

    static <T> void send(String method, String url, Map<String, ?> params, Type type, final ResponseCallback<T> callback) {
        ApiReply.send(method, url, params, null, null, type, new ApiReply.Listener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data, long serverTime) {
                // Unchecked: type must parse into T, or the mismatch surfaces where the caller
                // uses the data.
                callback.onSuccess((T) data);
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                callback.onFail(ApiReply.NETWORK_ERROR_CODE, NETWORK_ERROR);
            }
        });
    }
}
