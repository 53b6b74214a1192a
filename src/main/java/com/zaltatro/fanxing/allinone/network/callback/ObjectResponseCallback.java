package com.zaltatro.fanxing.allinone.network.callback;

/** Gets the reply's data parsed into T; a network error goes to onNetError. */
public abstract class ObjectResponseCallback<T> implements ResponseCallback<T> {
    @Override
    public void onNetworkError() {
        onNetError();
    }

    public void onNetError() {
        onFail(0, NETWORK_ERROR_MSG);
    }
}
