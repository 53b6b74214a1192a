/*
 * Sends a boss-leave request carrying a reward id, star count and half flag through the protocol
 * base class, then passes the Boolean outcome to the caller's callback. Success and failure both
 * check the hosting activity first, so nothing reaches the caller once that activity is finishing.
 * A null caller callback is tolerated on both paths.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;

import com.zaltatro.common.base.AbsSkinActivity;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.constant.ProConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseRequestProtocol;
import com.zaltatro.fanxing.pro.protocol.ResponseCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

public class BossLeaveRequest extends BaseRequestProtocol {
    public BossLeaveRequest(Context context) {
        super(context);
    }

    /**
     * Only an AbsSkinActivity context can suppress delivery; any other context makes this false,
     * and results always pass through.
     */
    private boolean isActivityFinishing() {
        if (this.context instanceof AbsSkinActivity) {
            return ((AbsSkinActivity) this.context).isFinishing();
        }
        return false;
    }

    public void send(long rewardId, int starNum, int halfFlag, final ResponseCallback<Boolean> callback) {
        put("rewardId", rewardId);
        put("starNum", starNum);
        put("halfFlag", halfFlag);
        // The same config key names the request and fetches its configuration from ConfigManager;
        // the wrapper callback below applies the finishing check.
        super.request(ProConfigKeys.SONG_SQUARE_BOSS_LEAVE, ConfigManager.getInstance().getConfig(ProConfigKeys.SONG_SQUARE_BOSS_LEAVE), new ResponseCallback<Boolean>(Boolean.class) {
            @Override
            public void success(Object result, long requestId) {
                deliverResult((Boolean) result, requestId);
            }

            @Override
            public void fail(int errorCode, String message, StreamError source) {
                // Drop the result once the hosting activity is closing
                if (BossLeaveRequest.this.isActivityFinishing()) {
                    return;
                }
                ResponseCallback target = callback;
                if (target != null) {
                    target.fail(errorCode, message, source);
                }
            }

            // Success-side counterpart of fail, receiving the value already cast to Boolean by
            // success.
            public void deliverResult(Boolean result, long requestId) {
                if (BossLeaveRequest.this.isActivityFinishing()) {
                    return;
                }
                ResponseCallback target = callback;
                if (target != null) {
                    target.success(result, requestId);
                }
            }
        });
    }
}
