/*
 * Loads the reward list for one tab with an uncached GET and parses the raw response itself rather
 * than through a typed callback. parseRewardList reads the "list" array with Gson, trims it to a
 * configurable maximum, and hands the result to the listener from fetchRewardList. Parse failures,
 * network errors and server failures all end in onFailure.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zaltatro.fanxing.OnlineConfig;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.constant.AppConstants;
import com.zaltatro.fanxing.allinone.common.global.UserInfo;
import com.zaltatro.fanxing.allinone.common.network.http.BaseFxRequest;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.network.callback.StringResponseCallback;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.songchoose.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardListRequest extends BaseFxRequest {
    public RewardListRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.REWARD_GET_REWARD_LIST;
    }

    public void fetchRewardList(int tabId, final RequestCallbacks.ResultListener<List<RewardModel>> callback) {
        // The query carries the tab id plus app id, token, the user id twice and device id; putOpt
        // leaves out any null value.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("tabId", Integer.valueOf(tabId));
            jsonObj.putOpt("appid", AppConstants.APP_ID);
            jsonObj.putOpt("token", UserInfo.getToken());
            jsonObj.putOpt("pid", UserInfo.getKugouId());
            jsonObj.putOpt("kugouId", UserInfo.getKugouId());
            jsonObj.putOpt("device", getFxDeviceId());
        } catch (JSONException e) {
        }
        // A JSONException above is swallowed and skips the later puts; caching is switched off
        // before requestGet is called.
        setUseCache(false);
        requestGet("https://api.example/rewardservice/getRewardList", jsonObj, new StringResponseCallback() {
            @Override
            public void onSuccess(String json) {
                // parseRewardList returns null on any parse error, and that null is reported to
                // the listener as a failure.
                List<RewardModel> list = RewardListRequest.this.parseRewardList(json);
                RequestCallbacks.ResultListener resultListener = callback;
                if (resultListener != null) {
                    if (list == null) {
                        // A parse failure uses code 0 with a fixed message, while an empty array
                        // still counts as success with an empty list.
                        resultListener.onFailure(0, "数据解析失败");
                    } else {
                        resultListener.onSuccess(list);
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
                    resultListener.onFailure(code.intValue(), errorMsg);
                }
            }
        });
    }

    /**
     * Expects a JSON object holding a "list" array. A missing array makes getAsJsonArray return
     * null and the size call throw, as does a non-object body, and both land in the catch. Each
     * kept element is converted by the shared Gson, and a JSON null element becomes a null entry.
     */
    private List<RewardModel> parseRewardList(String json) {
        try {
            JsonArray listObj = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("list");
            int size = listObj.size();
            // Cap the list at the configured item count, or at 100 when none is configured
            int capacity = OnlineConfig.getInt("oss_rewardItemCount");
            // Worked cases: a configured 20 with 50 items keeps the first 20; a configured 0 or
            // below with 150 items keeps 100; a configured 0 with 30 items keeps all 30.
            if (capacity > 0) {
                if (size > capacity) {
                    size = capacity;
                }
            } else if (size > 100) {
                size = 100;
            }
            Gson gson = GsonUtil.getGson();
            List<RewardModel> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add((RewardModel) gson.fromJson(listObj.get(i), RewardModel.class));
            }
            return list;
        } catch (Exception e) {
            // Only the exception message is logged, under the FxHttp tag, before null is returned.
            FxLog.e("FxHttp", e.getMessage());
            return null;
        }
    }
}
