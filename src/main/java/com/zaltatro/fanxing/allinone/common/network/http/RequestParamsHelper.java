package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.base.global.GlobalUser;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the parameters every request of the app carries (app, platform, version, user) to a JSON body. */
public final class RequestParamsHelper {
    private RequestParamsHelper() {
    }

    public static void appendCommonParams(JSONObject params) {
        try {
            params.put("appid", AppEnv.getAppId()).put("platform", AppEnv.getPlatform())
                    .put("version", AppEnv.getVersionCode()).put("kugouId", GlobalUser.getKugouId())
                    .put("token", GlobalUser.getToken());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
