/*
 * Fetches the headline configuration with an uncached GET and maps the outcome onto a
 * ResultListener. A parsed HeadlineModel goes to onSuccess, while a null model, a network error or
 * a server error each become onFailure. A null listener silently drops every outcome.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.BaseFxRequest;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.network.callback.ObjectResponseCallback;
import com.zaltatro.fanxing.songsquare.HeadlineModel;

public class HeadlineConfigRequest extends BaseFxRequest {
    public HeadlineConfigRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.REWARD_GET_HEADLINE_CONFIG;
    }

    public void fetchHeadlineConfig(final RequestCallbacks.ResultListener<HeadlineModel> callback) {
        // Caching is switched off before the request is issued.
        setUseCache(false);
        // No query parameters are sent, unlike the other reward requests, which attach app id,
        // token and device.
        requestGet("https://api.example/rewardservice/getHeadlineConfig", null, new ObjectResponseCallback<HeadlineModel>() {
            @Override
            public void onSuccess(HeadlineModel result) {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    if (result != null) {
                        resultListener.onSuccess(result);
                    } else {
                        // A null parsed model is reported as failure code 0 rather than as
                        // success.
                        resultListener.onFailure(0, "list null");
                    }
                }
            }

            @Override
            public void onNetError() {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    // Network errors carry code 0 and a fixed message.
                    resultListener.onFailure(0, "网络有问题");
                }
            }

            @Override
            public void onFail(Integer code, String errorMsg) {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    // Server failures keep the server's own code and message.
                    resultListener.onFailure(code.intValue(), errorMsg);
                }
            }
        });
    }
}
