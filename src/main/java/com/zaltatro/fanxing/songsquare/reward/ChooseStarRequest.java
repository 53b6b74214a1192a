/*
 * Posts a reward id, room id and star id to the choose-star endpoint through the protocol base
 * class.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.constant.ProConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseRequestProtocol;
import com.zaltatro.fanxing.pro.protocol.ResponseCallback;

public class ChooseStarRequest extends BaseRequestProtocol {
    public ChooseStarRequest(Context context) {
        super(context);
    }

    public void send(String rewardId, long roomId, long starKugouId, ResponseCallback<Boolean> callback) {
        put("rewardId", rewardId);
        put("roomId", roomId);
        put("starKugouId", starKugouId);
        // The caller's callback goes in unwrapped, so unlike BossLeaveRequest there is no
        // activity-finishing check here.
        super.request(ProConfigKeys.SONG_SQUARE_CHOOSE_STAR, ConfigManager.getInstance().getConfig(ProConfigKeys.SONG_SQUARE_CHOOSE_STAR), callback);
    }
}
