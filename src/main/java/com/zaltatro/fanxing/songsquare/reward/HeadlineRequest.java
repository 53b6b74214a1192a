/*
 * Fetches the current headline as a SongSquareModel with an uncached GET that carries the app id,
 * session token, user id and device id. Its result handling matches HeadlineConfigRequest: a
 * non-null model reaches onSuccess, and a null model, network error or server failure reach
 * onFailure. Failures use code 0 except for server failures.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.constant.AppConstants;
import com.zaltatro.fanxing.allinone.common.global.UserInfo;
import com.zaltatro.fanxing.allinone.common.network.http.BaseFxRequest;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.network.callback.ObjectResponseCallback;
import com.zaltatro.fanxing.songsquare.entity.SongSquareModel;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineRequest extends BaseFxRequest {
    public HeadlineRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.REWARD_GET_HEADLINE;
    }

    public void fetchHeadline(final RequestCallbacks.ResultListener<SongSquareModel> callback) {
        setUseCache(false);
        // putOpt skips null values, so a missing token or device id just leaves that key out of
        // the query.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("appid", AppConstants.APP_ID);
            jsonObj.putOpt("token", UserInfo.getToken());
            // pid and the next key carry the same user id.
            jsonObj.putOpt("pid", UserInfo.getKugouId());
            jsonObj.putOpt("kugouId", UserInfo.getKugouId());
            jsonObj.putOpt("device", getFxDeviceId());
        } catch (JSONException e) {
        }
        // Any JSONException above is swallowed, so the puts after the failing one are skipped and
        // the request is still sent with whatever was filled in.
        requestGet("https://api.example/rewardservice/getHeadline", jsonObj, new ObjectResponseCallback<SongSquareModel>() {
            @Override
            public void onSuccess(SongSquareModel result) {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    if (result != null) {
                        resultListener.onSuccess(result);
                    } else {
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
