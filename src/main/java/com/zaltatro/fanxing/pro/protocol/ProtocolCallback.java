package com.zaltatro.fanxing.pro.protocol;

/** What a request class reports to its caller: the parsed result, or the failure. */
public interface ProtocolCallback<T> {
    void success(T result);

    void fail(int errCode, String errMsg, StreamError error);
}
