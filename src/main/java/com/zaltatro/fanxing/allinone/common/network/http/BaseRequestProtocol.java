package com.zaltatro.fanxing.allinone.common.network.http;

import android.content.Context;

/** A request of the allinone layers whose failures are reported to APM under one error type. */
public class BaseRequestProtocol extends BaseHttpRequest {
    public BaseRequestProtocol(Context context) {
        super(context);
    }

    protected String getErrorType() {
        return "E1";
    }
}
