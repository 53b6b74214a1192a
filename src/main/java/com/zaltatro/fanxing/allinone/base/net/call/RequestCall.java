package com.zaltatro.fanxing.allinone.base.net.call;

import com.zaltatro.fanxing.allinone.base.net.core.RequestHandle;

/** A sent request that can still be cancelled; once cancelled its callback is not called. */
public class RequestCall<T> {
    private final RequestHandle<T> mHandle;

    public RequestCall(RequestHandle<T> handle) {
        mHandle = handle;
    }

    public void cancel() {
        mHandle.cancel();
    }
}
