package com.zaltatro.fanxing.allinone.base.net.callback;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

/** The allinone request callback under this name (see ResponseCallback). */
public interface RequestCallback<T> extends ResponseCallback<T> {
}
