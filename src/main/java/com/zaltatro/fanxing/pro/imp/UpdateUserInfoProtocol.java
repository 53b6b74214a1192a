/*
 * Puts every profile field on the BaseProtocol as a parameter, whichever one updateType names,
 * then sends them to a fixed URL. The reply is parsed as a Boolean and passed to the Callback;
 * failures pass through unchanged.
 */
package com.zaltatro.fanxing.pro.imp;

import android.content.Context;

import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/** Saves the user's profile fields; updateType names the field that changed. */
public class UpdateUserInfoProtocol extends BaseProtocol {
    public interface Callback extends ProtocolCallback<Boolean> {
    }

    public UpdateUserInfoProtocol(Context context) {
        super(context);
    }

    public void request(long userId, String nickName, String userLogo, int sex, String location, int updateType,
            final Callback callback) {
        put("userId", userId);
        put("nickName", nickName);
        put("userLogo", userLogo);
        put("sex", sex);
        put("location", location);
        put("updateType", updateType);
        // The handler is built for Boolean.class, so the object that success receives is cast to
        // Boolean.
        request(null, "https://api.example/fx/user/updateUserInfo", new ResponseHandler<Object>(Boolean.class) {
            @Override
            public void success(Object response, long time) {
                callback.success((Boolean) response);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                // Passes the code, message and StreamError to the caller as received.
                callback.fail(errCode, errMsg, error);
            }
        });
    }
}
