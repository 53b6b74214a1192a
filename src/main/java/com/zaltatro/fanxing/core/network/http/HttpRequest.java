package com.zaltatro.fanxing.core.network.http;

import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** The FxHttpClient request builder under the name the overview search uses. */
public final class HttpRequest {
    private HttpRequest() {
    }

    public static FxHttpClient.Request create() {
        return FxHttpClient.newRequest();
    }
}
