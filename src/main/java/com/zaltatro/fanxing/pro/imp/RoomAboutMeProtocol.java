/*
 * Requests one page of followed anchors' rooms by page and pageSize, parses the body as
 * SRoomAboutMeList and reports through ResponseCallback. Failures carry only a code and a message.
 */
package com.zaltatro.fanxing.pro.imp;

import android.content.Context;

import com.zaltatro.fanxing.core.common.http.ApiReply;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/** A page of the anchors I follow, with their rooms. */
public class RoomAboutMeProtocol {
    private static final String URL = "https://api.example/fx/subscribe/roomAboutMe";

    public RoomAboutMeProtocol(Context context) {
    }

    public void request(int page, int pageSize, final ResponseCallback<SRoomAboutMeList> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        ApiReply.send("GET", URL, params, null, null, SRoomAboutMeList.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                // Passes null when the body was empty.
                callback.onSuccess((SRoomAboutMeList) data);
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                // With no error type passed, callers can tell a network failure from a server one
                // only by ApiReply.NETWORK_ERROR_CODE.
                callback.onFail(ApiReply.NETWORK_ERROR_CODE, "网络请求错误");
            }
        });
    }
}
