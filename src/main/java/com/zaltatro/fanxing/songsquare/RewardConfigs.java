/*
 * Static lookups keyed by reward type. Types 1 and 2 map to their awarding and choice fragment
 * classes and to a RewardConfig. Both configs start from local defaults. loadConfig can replace
 * only the default config, which configFor hands out for type 2, while every other type gets the
 * song config. A network error or a failed request keeps the current default.
 */
package com.zaltatro.fanxing.songsquare;

import com.zaltatro.fanxing.allinone.network.RequestCallback;
import com.zaltatro.fanxing.songsquare.entity.RewardConfig;
import com.zaltatro.fanxing.songsquare.hunting.FxBaseAwardingFragment;
import com.zaltatro.fanxing.songsquare.hunting.FxDanceAwardingFragment;
import com.zaltatro.fanxing.songsquare.hunting.FxDanceChoiceFragment;
import com.zaltatro.fanxing.songsquare.hunting.FxSQ1AwardingFragment;
import com.zaltatro.fanxing.songsquare.hunting.FxSQAChoiceFragment;
import com.zaltatro.fanxing.songsquare.reward.RewardApi;

public class RewardConfigs {
    private static RewardConfig defaultConfig = RewardConfig.createDefault();
    private static RewardConfig songConfig = RewardConfig.createSongDefault();

    /**
     * Returns null for any type other than 1 or 2, so callers must check the result.
     */
    public static Class<? extends FxBaseAwardingFragment> awardingFragmentFor(int rewardType) {
        switch (rewardType) {
            case 1:
                return FxSQ1AwardingFragment.class;
            case 2:
                return FxDanceAwardingFragment.class;
            default:
                return null;
        }
    }

    public static Class<? extends FxSQAChoiceFragment> choiceFragmentFor(int rewardType) {
        switch (rewardType) {
            case 1:
                return FxSQAChoiceFragment.class;
            case 2:
                return FxDanceChoiceFragment.class;
            default:
                return null;
        }
    }

    public static void loadConfig() {
        RewardApi.getConfig(new RequestCallback<RewardConfig>() {
            public void onNetworkError() {

            }

            @Override
            public void onSuccess(RewardConfig config) {
                defaultConfig = config;
            }

            public void onFail(Integer code, String message) {

            }
        });
    }

    /**
     * Type 2 gets the default config, which may have been replaced from the server. Every other
     * type, including 1, gets songConfig, which nothing here reassigns.
     */
    public static RewardConfig configFor(int rewardType) {
        if (rewardType == 2) {
            return defaultConfig;
        }
        return songConfig;
    }

}
