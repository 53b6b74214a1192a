/*
 * Sends a cancel-mount call for one mountId and reports the outcome through a CancelMountCallback.
 * send first puts the mountId parameter, then reads the endpoint URL from ConfigManager under
 * CANCEL_MOUNT and passes key and URL to BaseRequest.request. The handler there parses the
 * response as a String. Success forwards that string. Failure is logged, then notifyFailure keeps
 * the server's message only for SERVER_ERROR and otherwise puts in a generic network-error text.
 */
package com.zaltatro.fanxing.allinone.user.mount.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.pro.network.BaseRequest;
import com.zaltatro.fanxing.pro.network.JsonResponseHandler;
import com.zaltatro.fanxing.pro.network.ResultCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

public class CancelMountRequest extends BaseRequest {

    public CancelMountRequest(Context context) {
        super(context);
    }

    /**
     * A null callback is allowed; both outcomes are then dropped after logging.
     */
    public void send(int mountId, final CancelMountCallback callback) {
        put("mountId", mountId);
        String url = ConfigManager.getInstance().getString(ConfigKeys.CANCEL_MOUNT);
        super.request(ConfigKeys.CANCEL_MOUNT, url, new JsonResponseHandler<String>(String.class) {
            @Override
            public void success(String objectReponse, long timeStamp) {
                if (callback != null) {
                    callback.success(objectReponse);
                }
            }

            @Override
            public void fail(int i, String msg, StreamError streamError) {
                LogUtil.log("failed " + msg);
                notifyFailure(i, callback, msg, streamError);
            }

            private void notifyFailure(int i, CancelMountCallback callback, String msg, StreamError streamError) {
                if (callback != null) {
                    // Any other StreamError, or null, reports the generic text instead of msg.
                    if (streamError == StreamError.SERVER_ERROR) {
                        callback.fail(i, msg, streamError);
                    } else {
                        callback.fail(i, "网络请求错误", streamError);
                    }
                }
            }
        });
    }

    /**
     * Adds nothing to ResultCallback<String>; it only gives this request its own callback type.
     */
    public interface CancelMountCallback extends ResultCallback<String> {
    }

}
