/*
 * Keeps the view from the constructor and clears it in onDestroy, so getView returns null
 * afterwards and callers should check before use.
 */
package com.zaltatro.fanxing.allinone.common.mvp.base;

import com.zaltatro.fanxing.allinone.common.mvp.IPresenter;

/** A presenter holding its view until onDestroy. */
public abstract class BasePresenter<V> implements IPresenter {
    private V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
