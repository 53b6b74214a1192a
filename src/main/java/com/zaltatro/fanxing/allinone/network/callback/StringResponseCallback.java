package com.zaltatro.fanxing.allinone.network.callback;

/** Gets the reply's data as text; a network error goes to onNetError. */
public abstract class StringResponseCallback implements ResponseCallback<String> {
    @Override
    public void onNetworkError() {
        onNetError();
    }

    public void onNetError() {
        onFail(0, NETWORK_ERROR_MSG);
    }
}
