package com.zaltatro.fanxing.pro.network;

public interface ResultCallback<T> {
    void success(T result);

    void fail(int errCode, String errMsg, StreamError error);
}
