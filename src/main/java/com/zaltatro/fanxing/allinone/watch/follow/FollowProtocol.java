/*
 * Sends a follow change as a POST to one endpoint, with all three public methods going through
 * send. send passes userId, followUserId, state and subscribe, and adds the param's source when a
 * FollowParam is given. changeFollowState and changeFollow always send subscribe 0. followStar
 * uses the signed-in user and state 1, with the caller's subscribe. ApiReply's three outcomes are
 * folded into the two-method Callback.
 */
package com.zaltatro.fanxing.allinone.watch.follow;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.ApiReply;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Follows (state 1) or unfollows (state 0) a user; a star follow may also subscribe to the
 * star's live notices.
 */
public class FollowProtocol {
    private static final String URL = "https://api.example/fxservice/follow/change";

    public interface Callback {
        void onSuccess();

        void onFail(int code, String message, StreamError error);
    }

    public FollowProtocol(Context context) {
    }

    public void changeFollowState(long userId, long followUserId, int state, Callback callback) {
        send(userId, followUserId, state, 0, null, callback);
    }

    public void changeFollow(long userId, long followUserId, int state, FollowParam param, Callback callback) {
        send(userId, followUserId, state, 0, param, callback);
    }

    public void followStar(long starUserId, int subscribe, FollowParam param, Callback callback) {
        send(GlobalUser.getUserId(), starUserId, 1, subscribe, param, callback);
    }

    private void send(long userId, long followUserId, int state, int subscribe, FollowParam param, final Callback callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("followUserId", followUserId);
        params.put("state", state);
        params.put("subscribe", subscribe);
        // Without a FollowParam the source key is left out entirely. A param whose source is null
        // still adds the key, with a null value.
        if (param != null) {
            params.put("source", param.getSource());
        }
        ApiReply.send("POST", URL, params, null, null, Object.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                // The reply's data and serverTime are not read; reaching onSuccess alone counts as
                // success.
                callback.onSuccess();
            }

            @Override
            public void onServerError(int code, String msg) {
                // Server errors keep the server's own code and message, tagged SERVER_ERROR.
                callback.onFail(code, msg, StreamError.SERVER_ERROR);
            }

            @Override
            public void onNetworkError(String msg) {
                // Network errors use ApiReply.NETWORK_ERROR_CODE and replace the raw message with
                // a fixed text. FollowManager's toast therefore shows that fixed text.
                callback.onFail(ApiReply.NETWORK_ERROR_CODE, "网络请求错误", StreamError.NETWORK_ERROR);
            }
        });
    }
}
