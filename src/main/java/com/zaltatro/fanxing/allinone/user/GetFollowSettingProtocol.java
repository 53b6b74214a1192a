/*
 * Fetches the follow-list visibility setting for an account id from the focus service. It posts
 * {"kugouId": id} and uses the config key GET_FOLLOW_LIST_STATUS. The result arrives as a
 * FollowSettingEntity on the caller's callback.
 */
package com.zaltatro.fanxing.allinone.user;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.network.http.BaseHttpProtocol;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFollowSettingProtocol extends BaseHttpProtocol {
    public GetFollowSettingProtocol(Context context) {
        super(context);
    }

    public void getFollowSetting(long kugouId, NetworkCallbacks.Callback<FollowSettingEntity> callback) {
        JSONObject jSONObject = new JSONObject();
        // A JSONException is only logged. The request is still posted, possibly with a body that
        // lacks kugouId.
        try {
            jSONObject.put("kugouId", kugouId);
        } catch (JSONException exception) {
            FxLog.d("GetFollowSettingProtocol", "request", exception);
        }
        requestPost("http://gz.focus.example/show-focus/json/v2/focus/getShowMyFollowListStatus", jSONObject, callback);
    }

    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.GET_FOLLOW_LIST_STATUS;
    }
}
