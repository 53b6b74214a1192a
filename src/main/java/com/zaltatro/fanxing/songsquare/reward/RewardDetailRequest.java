/*
 * Fetches one reward by id and type as a RewardModel through an uncached GET, then maps the
 * outcome onto a ResultListener. A non-null model goes to onSuccess, while a null model, a network
 * error or a server failure becomes onFailure. Unlike the list requests, it attaches no token or
 * device id.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.BaseFxRequest;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.network.callback.ObjectResponseCallback;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetailRequest extends BaseFxRequest {
    public RewardDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.REWARD_GET_REWARD;
    }

    public void fetchReward(long rewardId, int rewardType, final RequestCallbacks.ResultListener<RewardModel> callback) {
        setUseCache(false);
        JSONObject jsonObj = new JSONObject();
        try {
            // Both values are primitives boxed before putOpt, so neither is ever left out as null.
            jsonObj.putOpt("rewardId", Long.valueOf(rewardId));
            jsonObj.putOpt("rewardType", Integer.valueOf(rewardType));
        } catch (JSONException e) {
            // On a JSONException the request still goes out, possibly without rewardType.
            e.printStackTrace();
        }
        requestGet("https://api.example/rewardservice/getReward", jsonObj, new ObjectResponseCallback<RewardModel>() {
            @Override
            public void onSuccess(RewardModel result) {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    if (result != null) {
                        resultListener.onSuccess(result);
                    } else {
                        // A missing model is reported as failure code 0 with a fixed message.
                        resultListener.onFailure(0, "list null");
                    }
                }
            }

            @Override
            public void onNetError() {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    // Network errors use code 0 and a fixed message.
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
