package com.zaltatro.fanxing.allinone.network.callback;

/**
 * A ResponseCallback class whose onNetworkError / onFinish subclasses can extend with super calls;
 * by default a network error reaches onFail.
 */
public abstract class EntityCallback<T> implements ResponseCallback<T> {

    @Override
    public void onNetworkError() {
        onFail(0, NETWORK_ERROR_MSG);
    }

    @Override
    public void onFinish() {
    }
}
