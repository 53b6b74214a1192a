/*
 * Loads the current user's reward list with an uncached GET. Its query carries session data from
 * GlobalUser plus client details: IP, app version, SDK level, device id, channel, platform,
 * Android id and a millisecond timestamp. ListResponseCallback parses the list and hands it to a
 * ResultListener. A null list, a network error or a server error becomes onFailure.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;
import android.os.Build;

import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.common.constant.AppConstants;
import com.zaltatro.fanxing.allinone.common.network.http.BaseFxRequest;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.network.callback.ListResponseCallback;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRewardRequest extends BaseFxRequest {
    public MyRewardRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.REWARD_GET_MY_REWARD;
    }

    public void fetchMyReward(final RequestCallbacks.ResultListener<List<RewardModel>> callback) {
        setUseCache(false);
        // Session values come from GlobalUser here, while the sibling requests read them from
        // UserInfo.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("appid", AppConstants.APP_ID);
            jsonObj.putOpt("token", GlobalUser.getToken());
            jsonObj.putOpt("pid", GlobalUser.getKugouId());
            jsonObj.putOpt("kugouId", GlobalUser.getKugouId());
            jsonObj.putOpt("clientIp", NetworkUtils.getClientIp(AppEnv.getContext()));
            jsonObj.putOpt("version", getVersion());
            // The SDK level is sent as a string, for example "30", not as a number.
            jsonObj.putOpt("sysVersion", String.valueOf(Build.VERSION.SDK_INT));
            jsonObj.putOpt("device", getFxDeviceId());
            // Current time in milliseconds, captured when the query is built.
            jsonObj.putOpt("times", Long.valueOf(System.currentTimeMillis()));
            jsonObj.putOpt("channel", AppEnv.getChannel());
            jsonObj.putOpt("platform", AppConstants.PLATFORM);
            jsonObj.putOpt("android_id", getAndroidId());
        } catch (JSONException e) {
            // After a JSONException the remaining puts are skipped, yet the request still goes out
            // with the keys filled so far.
            e.printStackTrace();
        }
        requestGet("https://api.example/rewardservice/getMyReward", jsonObj, new ListResponseCallback<RewardModel>("l", "list") {
            // totalCount is ignored; only the list itself reaches the listener.
            public void onListLoaded(int totalCount, List<RewardModel> result) {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    if (result != null) {
                        resultListener.onSuccess(result);
                    } else {
                        resultListener.onFailure(0, "list null");
                    }
                }
            }

            public void onNetError() {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    resultListener.onFailure(0, "网络有问题");
                }
            }

            @Override
            public void onFail(Integer code, String errorMsg) {
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    // Server failures keep their code and message, whereas network errors above
                    // are reported as code 0.
                    resultListener.onFailure(code.intValue(), errorMsg);
                }
            }
        });
    }
}
