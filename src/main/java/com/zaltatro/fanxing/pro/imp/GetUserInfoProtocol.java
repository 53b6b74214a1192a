/*
 * Fetches a user's space profile with a GET to a fixed URL, sending kugouId, userId and viewerType
 * in that order. It reports the parsed SGetUserInfo or a failure through its Callback. The context
 * passed to the constructor is not kept.
 */
package com.zaltatro.fanxing.pro.imp;

import android.content.Context;

import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.ApiReply;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's space profile, by kugouId or userId; viewerType 0 is the user's own page, 1 another's.
 */
public class GetUserInfoProtocol {
    private static final String URL = "https://api.example/fxservice/userspace/getUserInfo";

    public interface Callback {
        void success(SGetUserInfo info);

        void fail(int code, String message, StreamError error);
    }

    public GetUserInfoProtocol(Context context) {
    }

    public void request(long kugouId, long userId, int viewerType, final Callback callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("kugouId", kugouId);
        params.put("userId", userId);
        params.put("viewerType", viewerType);
        ApiReply.send("GET", URL, params, null, null, SGetUserInfo.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                // The body was parsed as SGetUserInfo, so the cast holds; a null body comes
                // through as null.
                callback.success((SGetUserInfo) data);
            }

            @Override
            public void onServerError(int code, String msg) {
                // Forwards the server's own code and message.
                callback.fail(code, msg, StreamError.SERVER_ERROR);
            }

            @Override
            public void onNetworkError(String msg) {
                // Network failures get ApiReply's network code, a fixed message and NETWORK_ERROR,
                // so callers can tell the two failure cases apart by the StreamError.
                callback.fail(ApiReply.NETWORK_ERROR_CODE, "网络请求错误", StreamError.NETWORK_ERROR);
            }
        });
    }
}
