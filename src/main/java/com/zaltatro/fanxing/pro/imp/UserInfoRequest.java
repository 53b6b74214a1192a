/*
 * Wraps one GetUserInfoProtocol, made at construction and reused for each request, and hands its
 * result on through a Callback that types the profile as Object. Failures pass through with their
 * code, message and StreamError.
 */
package com.zaltatro.fanxing.pro.imp;

import android.content.Context;

import com.zaltatro.fanxing.pro.protocol.StreamError;

/** A user's profile (SGetUserInfo) by kugouId or userId, handed on as an Object. */
public class UserInfoRequest {
    public interface Callback {
        void success(Object entity);

        void fail(int errorCode, String errorMsg, StreamError error);
    }

    private final GetUserInfoProtocol mProtocol;

    public UserInfoRequest(Context context) {
        mProtocol = new GetUserInfoProtocol(context);
    }

    public void request(long kugouId, long userId, int viewerType, final Callback callback) {
        mProtocol.request(kugouId, userId, viewerType, new GetUserInfoProtocol.Callback() {
            @Override
            public void success(SGetUserInfo info) {
                // Passes the SGetUserInfo, or null, widened to Object; callers cast it back.
                callback.success(info);
            }

            @Override
            public void fail(int code, String message, StreamError error) {
                callback.fail(code, message, error);
            }
        });
    }
}
