/*
 * Keeps one process-wide instance that asks the server for the recharge state. Each successful
 * non-null answer is stored in a static cache and passed to the single registered callback.
 */
package com.zaltatro.fanxing.pro.imp.recharge;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.recharge.state.RechargeStateProtocol;

/** The logged-in user's recharge state: the last answer is kept for later reads. */
public class RechargeStateManager {
    private static final RechargeStateManager INSTANCE = new RechargeStateManager();
    private static UserRechargeState sCachedState;
    private Callback mCallback;

    /**
     * The context is ignored; every caller gets the same instance.
     */
    public static RechargeStateManager getInstance(Context context) {
        return INSTANCE;
    }

    public static UserRechargeState getCachedState() {
        return sCachedState;
    }

    /** Asks the server; the callback hears the answer unless released before it came. */
    public void requestState(Callback callback) {
        // There is one callback slot, so a second request before the first answers sends both
        // answers to the newer callback.
        mCallback = callback;
        new RechargeStateProtocol(KGCommonApplication.getContext(), Activity.class).requestRechargeState(new NetworkCallbacks.ResultCallback<UserRechargeState>() {
            @Override
            public void onSuccess(UserRechargeState data) {
                // A null answer leaves both the cache and the callback untouched.
                if (data == null) {
                    return;
                }
                // The cache is written before the callback runs, so getCachedState inside onResult
                // already returns this answer.
                sCachedState = data;
                if (mCallback != null) {
                    mCallback.onResult(data);
                }
            }

            @Override
            public void onFail(Integer code, String msg) {
            }
        });
    }

    public void release() {
        // Later answers still refresh the cache; only the callback stops hearing them.
        mCallback = null;
    }

    public interface Callback {
        void onResult(UserRechargeState state);
    }
}
