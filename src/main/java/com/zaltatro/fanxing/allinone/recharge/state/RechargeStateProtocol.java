/*
 * Asks the server for the current user's recharge state by posting an empty JSON body through the
 * activity-bound HTTP base class. The base class takes its request settings from the config key
 * returned by getConfigKey, and the caller's callback receives the result.
 */
package com.zaltatro.fanxing.allinone.recharge.state;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.ActivityHttpProtocol;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;

import org.json.JSONObject;

public class RechargeStateProtocol extends ActivityHttpProtocol {
    public RechargeStateProtocol(Context context, Class<? extends Activity> cls) {
        super(context, (Class) cls);
    }

    public void requestRechargeState(NetworkCallbacks.ResultCallback callback) {
        super.requestPostV2("/logic/recharge/userRecharegeState", new JSONObject(), (NetworkCallbacks.Callback) callback);
    }

    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.RECHARGE_USER_STATE;
    }
}
