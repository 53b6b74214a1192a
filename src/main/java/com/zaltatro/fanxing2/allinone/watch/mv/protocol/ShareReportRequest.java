/*
 * Posts vid and mode, and adapts the network layer's StringCallback to this class's own Callback.
 * Server failures and network errors both arrive through the single onFailure method, told apart
 * by the StreamError tag. Success passes the raw reply string straight through.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.pro.entity.StreamError;

import java.util.HashMap;
import java.util.Map;

/** Reports a share of an MV: vid, and mode 1 moments, 2 WeChat, 3 QQ, 4 QZone, 5 Weibo. */
public class ShareReportRequest extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.share.report");

    /**
     * onFailure carries a code, a message, and SERVER_ERROR or NETWORK_ERROR.
     */
    public interface Callback {
        void onSuccess(String data);

        void onFailure(int code, String msg, StreamError error);
    }

    public ShareReportRequest(Context context) {
        super(context);
    }

    /**
     * callback must not be null, because every outcome calls it without a check.
     */
    public void request(long vid, int mode, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);
        params.put("mode", mode);
        send("POST", URL, params, new StringCallback() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(Integer code, String msg) {
                // code is an Integer unboxed to int here, so a null code would throw.
                callback.onFailure(code, msg, StreamError.SERVER_ERROR);
            }

            @Override
            public void onNetworkError() {
                // A network error has no server code, so 0 is reported with the shared network
                // error message.
                callback.onFailure(0, ResponseCallback.NETWORK_ERROR_MSG, StreamError.NETWORK_ERROR);
            }
        });
    }
}
