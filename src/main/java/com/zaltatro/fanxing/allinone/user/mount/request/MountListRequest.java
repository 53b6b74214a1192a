/*
 * Fetches the current user's mount list from the MY_MOUNT_LIST URL read from ConfigManager. The
 * JSON response is parsed into SMyMountListModel and passed to a ProtocolCallback. No parameters
 * are put before the request.
 */
package com.zaltatro.fanxing.allinone.user.mount.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.SMyMountListModel;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.pro.network.BaseRequest;
import com.zaltatro.fanxing.pro.network.JsonResponseHandler;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

public class MountListRequest extends BaseRequest {

    public MountListRequest(Context context) {
        super(context);
    }

    public void send(final ProtocolCallback<SMyMountListModel> callback) {
        String url = ConfigManager.getInstance().getString(ConfigKeys.MY_MOUNT_LIST);
        // The handler is typed with SMyMountListModel.class, so success receives the parsed model
        // and not raw text.
        super.request(ConfigKeys.MY_MOUNT_LIST, url, new JsonResponseHandler<SMyMountListModel>(SMyMountListModel.class) {
            @Override
            public void success(SMyMountListModel resultModel, long timeStamp) {
                if (callback != null) {
                    callback.success(resultModel);
                }
            }

            @Override
            public void fail(int errCode, String msg, StreamError streamError) {
                LogUtil.log("failed " + msg);
                if (callback != null) {
                    // Failures are logged first. Only SERVER_ERROR passes its own message; every
                    // other StreamError, or null, gets the generic network-error text. errCode is
                    // forwarded unchanged in both cases.
                    if (streamError == StreamError.SERVER_ERROR) {
                        callback.fail(errCode, msg, streamError);
                    } else {
                        callback.fail(errCode, "网络请求错误", streamError);
                    }
                }
            }
        });
    }
}
