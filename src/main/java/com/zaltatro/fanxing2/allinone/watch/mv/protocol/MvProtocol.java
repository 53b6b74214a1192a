package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

import java.util.Map;

/** Base of the MV requests: sends the params with the user's kugouId to the key's URL. */
public abstract class MvProtocol {
    protected final Context context;

    protected MvProtocol(Context context) {
        this.context = context;
    }

    /** Who writes a comment: the user's id and nickname. */
    protected void putUser(Map<String, Object> params) {
        params.put("userId", GlobalUser.getUserId());
        params.put("nickName", GlobalUser.getUserInfo() != null ? GlobalUser.getUserInfo().getNickName() : "");
    }

    protected void send(String method, ConfigKey key, Map<String, Object> params, ResponseCallback<?> callback) {
        if (!params.containsKey("kugouId")) {
            params.put("kugouId", GlobalUser.getKugouId());
        }
        FxHttpClient.Request request = FxHttpClient.newRequest().configKey(key).params(params);
        if ("POST".equals(method)) {
            request.usePost();
        }
        request.execute(callback);
    }
}
