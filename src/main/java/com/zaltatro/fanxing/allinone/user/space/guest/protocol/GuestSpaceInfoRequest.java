/*
 * Issues the same GET as GuestInfoRequest, to the same URL with the same userId parameter. It
 * hands the result to a RequestCallbacks.BaseCallback instead of a list callback and keeps no
 * state.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.protocol;

import android.content.Context;

import com.zaltatro.fanxing.allinone.network.RequestCallbacks;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** Another user's space info, for a module outside this one. */
public class GuestSpaceInfoRequest {
    private static final String URL = "https://api.example/fxservice/userspace/getUserInfo";

    public GuestSpaceInfoRequest(Context context) {
    }

    public void request(long userId, RequestCallbacks.BaseCallback callback) {
        FxHttpClient.newRequest().url(URL).param("userId", userId).get().execute(callback);
    }
}
