package com.zaltatro.fanxing.pro.network;

public interface RequestCallback<T> {
    void success(Object result);

    void fail(int errCode, String errMsg, StreamError error);
}
