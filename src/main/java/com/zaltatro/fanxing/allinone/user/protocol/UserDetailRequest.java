/*
 * Fetches a user's space info with a GET carrying the user id and delivers the reply to the given
 * callback; the Context is not kept.
 */
package com.zaltatro.fanxing.allinone.user.protocol;

import android.content.Context;

import com.zaltatro.fanxing.allinone.sdk.user.detail.UserDetailCallback;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** A user's details (their space's user info) by user id. */
public class UserDetailRequest {
    static final String URL = "https://api.example/fxservice/userspace/getUserInfo";

    public UserDetailRequest(Context context) {
    }

    public void request(long userId, UserDetailCallback callback) {
        FxHttpClient.newRequest().url(URL).param("userId", userId).get().execute(callback);
    }
}
