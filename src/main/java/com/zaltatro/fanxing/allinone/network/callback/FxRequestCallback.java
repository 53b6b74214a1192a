package com.zaltatro.fanxing.allinone.network.callback;

/** Reports failures through onFailed, and a reply without data through onRequestEmpty. */
public abstract class FxRequestCallback<T> extends EntityCallback<T> {
    public abstract void onFailed(Integer errorCode, String errorMessage);

    public abstract void onRequestEmpty();

    @Override
    public void onFail(Integer errorCode, String errorMsg) {
        onFailed(errorCode, errorMsg);
    }

    /** Called instead of onSuccess when the reply carries no data. */
    public void onEmpty() {
        onRequestEmpty();
    }
}
