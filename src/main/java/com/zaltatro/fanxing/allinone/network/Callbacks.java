package com.zaltatro.fanxing.allinone.network;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

/** Names of the allinone callbacks used by the overview search (see ResponseCallback). */
public final class Callbacks {
    private Callbacks() {
    }

    public interface ResultCallback<T> extends com.zaltatro.fanxing.allinone.network.callback.JsonCallback<T> {
    }

    public interface ObjectCallback<T> extends ResponseCallback<T> {
    }
}
