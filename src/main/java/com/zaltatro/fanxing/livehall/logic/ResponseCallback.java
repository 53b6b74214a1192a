package com.zaltatro.fanxing.livehall.logic;

/** The result of a request: its data, or a failure's code and message. */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String msg);
}
