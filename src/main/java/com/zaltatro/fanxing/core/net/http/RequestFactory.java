/*
 * Wraps one HttpRequestFactory that starts as POST and forwards url, config key and params to it;
 * execute sends with the callback and wraps the returned handle in a RequestCall. Its common
 * params carry appid, platform, version and token, but not pid.
 */
package com.zaltatro.fanxing.core.net.http;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.adapter.network.entity.ResponseEntity;
import com.zaltatro.fanxing.allinone.base.net.call.RequestCall;
import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.HttpRequestFactory;

/** The pay layer's request builder (POST by default), sent through HttpRequestFactory. */
public class RequestFactory {
    private final HttpRequestFactory mRequest = HttpRequestFactory.create().post();

    public static RequestFactory create() {
        return new RequestFactory();
    }

    public RequestFactory url(String url) {
        mRequest.url(url);
        return this;
    }

    public RequestFactory configKey(FxConfigKey key) {
        mRequest.configKey(key);
        return this;
    }

    public RequestFactory param(String key, Object value) {
        mRequest.param(key, value);
        return this;
    }

    public RequestFactory useGet() {
        mRequest.get();
        return this;
    }

    /**
     * Only "GET", in any case, selects GET; any other value, null included, selects POST.
     */
    public RequestFactory method(String method) {
        if ("GET".equalsIgnoreCase(method)) {
            mRequest.get();
        } else {
            mRequest.post();
        }
        return this;
    }

    /** Adds the parameters every request of the app carries: app, platform, version, user. */
    public RequestFactory withCommonParams(boolean add) {
        if (add) {
            // Values are read now; a later param with the same name replaces them.
            mRequest.param("appid", AppEnv.getAppId()).param("platform", AppEnv.getPlatform())
                    .param("version", AppEnv.getVersionCode()).param("token", GlobalUser.getToken());
        }
        return this;
    }

    public RequestCall<ResponseEntity<JsonElement>> execute(ResponseCallback<?> callback) {
        // Data type, cancellation and delivery follow HttpRequestFactory.execute; the retry count
        // is never set here, so it stays zero and the first network failure is reported.
        return new RequestCall<>(mRequest.execute(callback));
    }
}
