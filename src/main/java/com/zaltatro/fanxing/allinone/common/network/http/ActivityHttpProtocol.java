package com.zaltatro.fanxing.allinone.common.network.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import org.json.JSONObject;

/**
 * A request of an activity's page that posts a JSON body: to the URL configured under its config
 * key, else to the path on the API host.
 */
public abstract class ActivityHttpProtocol {
    protected final Context mContext;

    public ActivityHttpProtocol(Context context, Class<? extends Activity> activityClass) {
        mContext = context;
    }

    protected abstract FxConfigKey getConfigKey();

    protected void requestPostV2(String path, JSONObject body, ResponseCallback<?> callback) {
        String url = ConfigManager.getInstance().getString(getConfigKey(), ConfigKey.API_HOST + path.replaceFirst("^/", ""));
        ApiReply.send("POST", url, null, body.toString(), null, JsonElement.class, new CallbackAdapter(callback));
    }
}
