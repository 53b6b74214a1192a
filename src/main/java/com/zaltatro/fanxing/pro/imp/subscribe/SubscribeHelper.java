/*
 * Sends the kugouId and userId as GET parameters and wraps the reply's data in a SubscribeResult
 * for the callback. Each successful reply also replaces the static sLast. The two checks read
 * sLast, so they reflect the last query answered, whichever star it was for. A failure gives the
 * callback null and leaves sLast unchanged.
 */
package com.zaltatro.fanxing.pro.imp.subscribe;

import android.content.Context;

import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries a star's subscribe offer; the last answer tells whether the offer is switched on and
 * whether the viewer has subscribed. A failed query gives a null result.
 */
public final class SubscribeHelper {
    private static final String URL = "https://api.example/fxservice/subscribe/info";
    private static SubscribeResult.Data sLast;

    private SubscribeHelper() {
    }

    public static void querySubscribeInfo(Context context, long kugouId, long userId, final SubscribeCallback callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("kugouId", kugouId);
        params.put("userId", userId);
        ApiReply.send("GET", URL, params, null, null, SubscribeResult.Data.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                SubscribeResult result = new SubscribeResult();
                result.data = (SubscribeResult.Data) data;
                // A success with null data sets sLast to null, so both checks return false
                // afterwards.
                sLast = result.data;
                callback.onResult(result);
            }

            @Override
            public void onServerError(int code, String msg) {
                // The callback must test the result for null before reading data.
                callback.onResult(null);
            }

            @Override
            public void onNetworkError(String msg) {
                callback.onResult(null);
            }
        });
    }

    public static boolean isSubscribeSwitchOn() {
        return sLast != null && sLast.switchOn;
    }

    /**
     * The context is not used.
     */
    public static boolean isSubscribed(Context context) {
        return sLast != null && sLast.subscribed;
    }
}
