package com.zaltatro.fanxing.core.network.http;

import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** FxHttpClient request builders by the reply their callback takes (text or an entity). */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static FxHttpClient.Request stringRequest() {
        return FxHttpClient.newRequest();
    }

    public static FxHttpClient.Request jsonRequest() {
        return FxHttpClient.newRequest();
    }
}
