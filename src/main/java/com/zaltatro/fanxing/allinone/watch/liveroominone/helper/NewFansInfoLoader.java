/*
 * Fetches the viewer's fans-group membership of a star with one GET and races the reply against a
 * timeout posted on the main thread. A shared flag lets only the first finisher call back: the
 * timeout, a success, a server error or a network error. Both the timeout and a network error end
 * in onFinish, so the caller cannot tell them apart.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.watch.liveroominone.entity.NewFansInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The viewer's fans-group membership of a star. The callback hears exactly once: the reply,
 * the server's error, or onFinish when no reply came within the timeout.
 */
public final class NewFansInfoLoader {
    private static final String URL = "https://api.example/fxservice/fansgroup/info";

    private NewFansInfoLoader() {
    }

    public static void load(boolean withIntimacy, long roomId, long starKugouId, long timeoutMs, final ObjectCallback<NewFansInfo> callback) {
        // A one-element array because the anonymous timeout and listener can capture only
        // effectively final locals; each of the four paths checks and sets it before calling back.
        final boolean[] done = new boolean[1];
        // Bound to the main looper, so the timeout runs on the main thread whichever thread calls
        // load.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    callback.onFinish();
                }
            }
        };
        // Armed before the request goes out, so a request that never answers still ends in
        // onFinish; with timeoutMs 3000, that is three seconds after load.
        handler.postDelayed(timeout, timeoutMs);
        Map<String, Object> params = new LinkedHashMap<>();
        // The viewer's own id comes from GlobalUser, not from the caller; LinkedHashMap keeps the
        // parameters in insertion order.
        params.put("kugouId", GlobalUser.getKugouId());
        params.put("roomId", roomId);
        params.put("starKugouId", starKugouId);
        // The flag is sent as 1 or 0.
        params.put("withIntimacy", withIntimacy ? 1 : 0);
        ApiReply.send("GET", URL, params, null, null, NewFansInfo.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                if (!done[0]) {
                    done[0] = true;
                    // Cancels the pending timeout so it does not run later; the done check would
                    // also stop it.
                    handler.removeCallbacks(timeout);
                    callback.onSuccess((NewFansInfo) data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                if (!done[0]) {
                    done[0] = true;
                    handler.removeCallbacks(timeout);
                    // Only the server error passes its code and message on.
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetworkError(String msg) {
                if (!done[0]) {
                    done[0] = true;
                    handler.removeCallbacks(timeout);
                    // The network error's message is dropped.
                    callback.onFinish();
                }
            }
        });
    }
}
