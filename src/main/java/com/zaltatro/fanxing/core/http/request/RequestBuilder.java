package com.zaltatro.fanxing.core.http.request;

import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** The FxHttpClient request builder under the name the rank lists use. */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    public static FxHttpClient.Request create() {
        return FxHttpClient.newRequest();
    }
}
