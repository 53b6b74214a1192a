package com.zaltatro.fanxing.allinone.network;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

/** Names of the allinone request builder's callbacks (see ResponseCallback). */
public final class FxRequest {
    private FxRequest() {
    }

    public interface Callback<T> extends ResponseCallback<T> {
    }
}
