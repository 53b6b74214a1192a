package com.zaltatro.fanxing.allinone.network;

/** A protocol request's answer: data, an empty reply, or a failure. */
public class RequestProtocol {
    public interface Callback<T> {
        void onSuccess(T data);

        void onRequestEmpty();

        void onFailed(Integer errorCode, String message);
    }
}
