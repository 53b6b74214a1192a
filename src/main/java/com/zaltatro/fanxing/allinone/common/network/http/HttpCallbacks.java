package com.zaltatro.fanxing.allinone.common.network.http;

/** Names of the callbacks of the JSON protocols (see BaseJsonProtocol). */
public final class HttpCallbacks {
    private HttpCallbacks() {
    }

    /** Gets the reply's data as text. */
    public interface StringCallback extends BaseJsonProtocol.ResultListener {
    }
}
