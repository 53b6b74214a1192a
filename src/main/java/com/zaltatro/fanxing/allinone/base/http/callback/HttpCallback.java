package com.zaltatro.fanxing.allinone.base.http.callback;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

/** A callback of the base HTTP layer (FxHttpRequest). */
public interface HttpCallback<T> extends ResponseCallback<T> {
}
