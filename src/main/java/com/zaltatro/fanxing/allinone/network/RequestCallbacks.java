package com.zaltatro.fanxing.allinone.network;

/**
 * Callbacks of the allinone request layers: onSuccess gets the reply's data in the callback's type
 * argument, onFail a server error's code and message, onNetworkError a failed or unreadable reply.
 */
public final class RequestCallbacks {
    private RequestCallbacks() {
    }

    public interface BaseCallback {
        void onFail(Integer code, String msg);

        void onNetworkError();
    }

    public interface ObjectCallback<T> extends BaseCallback {
        void onSuccess(T data);
    }

    public interface EntityCallback<T> extends ObjectCallback<T> {
    }

    public interface ListCallback<T> extends ObjectCallback<T> {
    }

    public interface StringCallback extends BaseCallback {
        void onResponse(String response);
    }
}
