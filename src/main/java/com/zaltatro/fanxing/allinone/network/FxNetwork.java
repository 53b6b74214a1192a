/*
 * Groups two empty callback interfaces that extend ResponseCallback without adding members, so
 * either can be passed wherever a ResponseCallback is expected.
 */
package com.zaltatro.fanxing.allinone.network;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

/** Names of the allinone callbacks (see ResponseCallback). */
public final class FxNetwork {
    private FxNetwork() {
    }

    public interface Callback<T> extends ResponseCallback<T> {
    }

    public interface ResultCallback<T> extends ResponseCallback<T> {
    }
}
