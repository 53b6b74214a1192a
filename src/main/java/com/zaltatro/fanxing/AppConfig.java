package com.zaltatro.fanxing;

/** App-wide settings read from the online configuration. */
public class AppConfig {
    /** How many anchors may grab one reward (online key "oss_rewardAnchorLimit"); 0 when unset. */
    public static int getRewardAnchorLimit() {
        return OnlineConfig.getInt("oss_rewardAnchorLimit");
    }
}
