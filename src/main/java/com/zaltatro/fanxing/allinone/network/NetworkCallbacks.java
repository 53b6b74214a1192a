/*
 * Groups marker interfaces that each extend ResponseCallback and add no members, so each behaves
 * exactly as ResponseCallback; StringCallback fixes the data type to String and JsonCallback fixes
 * it to org.json JSONObject.
 */
package com.zaltatro.fanxing.allinone.network;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

import org.json.JSONObject;

/** Names of the allinone callbacks (see ResponseCallback). */
public final class NetworkCallbacks {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private NetworkCallbacks() {
    }

    public interface Callback<T> extends ResponseCallback<T> {
    }

    public interface EntityCallback<T> extends Callback<T> {
    }

    public interface ResultCallback<T> extends Callback<T> {
    }

    public interface StringCallback extends Callback<String> {
    }

    public interface JsonCallback extends Callback<JSONObject> {
    }
}
