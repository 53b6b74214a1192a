package com.zaltatro.fanxing.allinone.network;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

/** Names of the allinone callbacks (see ResponseCallback) used by the module's request classes. */
public final class RequestCallbacks {
    private RequestCallbacks() {
    }

    public interface BaseCallback extends ResponseCallback<Object> {
    }

    public interface ObjectCallback<T> extends FxRequest.Callback<T> {
    }

    public interface EntityCallback<T> extends ResponseCallback<T> {
    }

    public interface ListCallback<T> extends FxNetwork.ResultCallback<T> {
    }

    /** Gets the reply's data as text through onResponse. */
    public interface StringCallback extends FxRequest.Callback<String> {
        void onResponse(String response);

        @Override
        default void onSuccess(String data) {
            onResponse(data);
        }
    }
}
