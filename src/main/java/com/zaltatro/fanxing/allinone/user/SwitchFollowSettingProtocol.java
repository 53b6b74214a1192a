/*
 * Sends a follow-list visibility change for an account to the focus service. It posts pid and
 * showStatus in a JSON body and uses the config key SWITCH_FOLLOW_LIST_STATUS. The caller's
 * callback gets the outcome.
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

public class SwitchFollowSettingProtocol extends BaseHttpProtocol {
    public SwitchFollowSettingProtocol(Context context) {
        super(context);
    }

    /**
     * Callers pass 1 for shown and 0 for hidden, and the value is sent unchanged. If building the
     * JSON fails, the error is only logged and the request is still posted with whatever fields
     * were already added.
     */
    public void switchFollowListStatus(long pid, int showStatus, NetworkCallbacks.Callback callback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("pid", pid);
            jSONObject.put("showStatus", showStatus);
        } catch (JSONException exception) {
            FxLog.d("SwitchFollowSettingProtocol", "request", exception);
        }
        requestPost("http://gz.focus.example/show-focus/json/v2/focus/switchShowMyFollowListStatus", jSONObject, callback);
    }

    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.SWITCH_FOLLOW_LIST_STATUS;
    }
}
