/*
 * Sends a mount to another user by name. send puts mountId, num and toUserName, then issues the
 * request to the SEND_MOUNT URL from ConfigManager. The result is reported through a
 * ResponseCallback<String>.
 */
package com.zaltatro.fanxing.allinone.user.mount.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;
import com.zaltatro.fanxing.pro.network.BaseRequest;
import com.zaltatro.fanxing.pro.network.JsonResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

public class SendMountRequest extends BaseRequest {

    public SendMountRequest(Context context) {
        super(context);
    }

    /**
     * Parameters are put exactly as given; num and toUserName are not checked here.
     */
    public void send(int mountId, int num, String toUserName, final ResponseCallback<String> callback) {
        put("mountId",mountId);
        put("num",num);
        put("toUserName",toUserName);
        String url = ConfigManager.getInstance().getString(ConfigKeys.SEND_MOUNT);
        super.request(ConfigKeys.SEND_MOUNT, url, new JsonResponseHandler<String>(String.class) {
            @Override
            public void success(String objectReponse, long timeStamp) {
                if (callback != null) {
                    callback.onSuccess(objectReponse);
                }
            }

            @Override
            public void fail(int i, String msg, StreamError  streamError) {
                if (callback != null) {
                    callback.onFail(i, msg);
                }
            }
        });
    }
}
