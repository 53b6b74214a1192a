package com.zaltatro.fanxing.allinone.config;

/** Features of the message center: the privacy tip banner is on. */
public class FeatureConfig {
    public static boolean isFeatureEnabled() {
        return true;
    }
}
