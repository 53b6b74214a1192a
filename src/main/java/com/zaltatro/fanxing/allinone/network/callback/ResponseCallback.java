package com.zaltatro.fanxing.allinone.network.callback;

/**
 * What a request of the allinone layers reports: onSuccess gets the reply's data in the type
 * argument, onFail a server error's code and message, onNetworkError a failed connection or an
 * unreadable reply (by default reported to onFail as a network failure); onFinish follows each.
 * The root of the allinone callbacks.
 */
public interface ResponseCallback<T> {
    String NETWORK_ERROR_MSG = "网络请求错误";

    void onSuccess(T data);

    void onFail(Integer code, String msg);

    default void onNetworkError() {
        onFail(0, NETWORK_ERROR_MSG);
    }

    default void onFinish() {
    }

    /** The APM error type of a failure: E1 by default. */
    default String getErrorType() {
        return "E1";
    }

    /** Replies come from the server; none is served from a cache. */
    default boolean isFromCache() {
        return false;
    }
}
