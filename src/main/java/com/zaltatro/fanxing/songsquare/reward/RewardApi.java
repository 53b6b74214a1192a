/*
 * Static helpers that build choose-star, boss-leave, reward-order and config requests with
 * FxHttpClient's builder, each tagged with a dance config key. Three of them pass the caller's
 * FxRequest.Callback straight to execute. rewardOrder instead wraps the response: it pulls a
 * numeric reward id out of the JSON and reports every outcome to a ResultCallback along with a
 * StreamError kind.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.network.FxRequest;
import com.zaltatro.fanxing.allinone.network.callback.StringResponseCallback;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.songsquare.entity.RewardConfig;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongTicketCoupon;
import com.zaltatro.fanxing.songsquare.songchoose.protocol.base.ResultCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RewardApi {
    /**
     * Ids are boxed to Long for the param builder; the callback receives whatever FxRequest
     * delivers.
     */
    public static void chooseStar(String rewardId, long roomId, long starKugouId, FxRequest.Callback callback) {
        FxHttpClient.getInstance().post().url("https://api.example/danceservice/chooseStar").configKey(FxConfigKeys.DANCE_CHOOSE_STAR).param("rewardId", rewardId).param("roomId", Long.valueOf(roomId)).param("starKugouId", Long.valueOf(starKugouId)).execute(callback);
    }

    /**
     * Same shape as chooseStar, posting the reward id, star count and half flag.
     */
    public static void bossLeave(long rewardId, int starNum, int halfFlag, FxRequest.Callback callback) {
        FxHttpClient.getInstance().post().url("https://api.example/danceservice/bossLeave").configKey(FxConfigKeys.DANCE_BOSS_LEAVE).param("rewardId", Long.valueOf(rewardId)).param("starNum", Integer.valueOf(starNum)).param("halfFlag", Integer.valueOf(halfFlag)).execute(callback);
    }

    public static void rewardOrder(int rewardAmount, String remark, final ResultCallback<Long> callback) {
        // A null coupon means no ticket keys are added.
        rewardOrder(rewardAmount, remark, null, callback);
    }

    /** With a song ticket, the order names it (couponNo, couponConfigId) and the server takes its coin off the charge. */
    public static void rewardOrder(int rewardAmount, String remark, SongTicketCoupon coupon, final ResultCallback<Long> callback) {
        // The map stays empty when there is no coupon or its couponNo is empty, so no ticket keys
        // go into it.
        Map<String, String> ticket = new HashMap<>();
        if (coupon != null && !TextUtils.isEmpty(coupon.couponNo)) {
            ticket.put("couponNo", coupon.couponNo);
            ticket.put("couponConfigId", coupon.couponConfigId);
        }
        // A null or empty remark is sent as an empty string rather than null.
        FxHttpClient.getInstance().post().url("https://api.example/danceservice/rewardOrder").configKey(FxConfigKeys.DANCE_REWARD_ORDER).param("rewardAmount", Integer.valueOf(rewardAmount)).param("remark", TextUtils.isEmpty(remark) ? "" : remark).params(ticket).execute(new StringResponseCallback() {
            @Override
            public void onSuccess(String json) {
                Long parsedId = null;
                try {
                    // optString yields an empty string when the key is absent, and a numeric value
                    // 123 comes back as "123", so both string and numeric ids parse. A value such
                    // as "abc" throws NumberFormatException, as bad JSON throws JSONException; the
                    // catch absorbs both and leaves parsedId null.
                    String rewardId = new JSONObject(json).optString("rewardId");
                    if (!TextUtils.isEmpty(rewardId)) {
                        parsedId = Long.valueOf(Long.parseLong(rewardId));
                    }
                } catch (Exception e) {
                }
                if (parsedId != null) {
                    callback.onSuccess(parsedId);
                    return;
                }
                // Missing or malformed reward id counts as a server failure
                callback.onFail(0, "", StreamError.SERVER_ERROR);
            }

            // Network errors carry code 0 and an empty message.
            public void onNetError() {
                ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onFail(0, "", StreamError.NET_ERROR);
                }
            }

            @Override
            public void onFail(Integer code, String errorMsg) {
                ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    // Server failures keep the server code but are always tagged SERVER_ERROR.
                    resultCallback.onFail(code.intValue(), errorMsg, StreamError.SERVER_ERROR);
                }
            }
        });
    }

    /**
     * GET counterpart of the helpers above, typed so the callback receives a RewardConfig.
     */
    public static void getConfig(FxRequest.Callback<RewardConfig> callback) {
        FxHttpClient.getInstance().get().url("https://api.example/danceservice/getConfig").configKey(FxConfigKeys.DANCE_GET_CONFIG).execute(callback);
    }
}
