package com.zaltatro.fanxing.core.network.request;

import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** Starts a request of the allinone layers (see FxHttpClient.Request). */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static FxHttpClient.Request create() {
        return FxHttpClient.newRequest();
    }
}
