package com.zaltatro.fanxing;

/** App-wide settings: the message center's card theme switches (this module shows the day style) and values read from the online configuration. */
public class AppConfig {
    public static boolean newStyleEnabled;
    public static boolean supportDarkTheme;
    public static boolean enabled;
    public static boolean nightModeEnabled;

    /** How many anchors may grab one reward (online key "oss_rewardAnchorLimit"); 0 when unset. */
    public static int getRewardAnchorLimit() {
        return OnlineConfig.getInt("oss_rewardAnchorLimit");
    }
}
