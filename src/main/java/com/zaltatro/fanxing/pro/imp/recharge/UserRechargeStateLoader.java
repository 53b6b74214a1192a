/*
 * Sends one recharge-state request for an activity and passes only a non-null answer to the
 * callback. Nothing is cached, and the callback is never called on failure.
 */
package com.zaltatro.fanxing.pro.imp.recharge;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.recharge.state.RechargeStateProtocol;

/** Loads the signed-in user's recharge state (gift bag and its page); failures deliver nothing. */
public final class UserRechargeStateLoader {
    private UserRechargeStateLoader() {
    }

    public static void loadState(Activity activity, final UserRechargeStateCallback callback) {
        // The activity's own class goes to the protocol along with the activity.
        new RechargeStateProtocol(activity, activity.getClass()).requestRechargeState(new NetworkCallbacks.ResultCallback<UserRechargeState>() {
            @Override
            public void onSuccess(UserRechargeState data) {
                if (data != null) {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onFail(Integer code, String msg) {
            }
        });
    }

    public interface UserRechargeStateCallback {
        void onLoaded(UserRechargeState state);
    }
}
