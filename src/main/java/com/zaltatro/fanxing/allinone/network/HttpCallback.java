package com.zaltatro.fanxing.allinone.network;

/** Names of the allinone callbacks used by the search tabs (see ResponseCallback). */
public final class HttpCallback {
    private HttpCallback() {
    }

    public interface JsonCallback<T> extends com.zaltatro.fanxing.allinone.network.callback.JsonCallback<T> {
        /** The APM error type of a server failure. */
        default String getErrorType() {
            return "E2";
        }
    }

    public interface ObjectCallback<T> extends FxNetwork.ResultCallback<T> {
    }
}
