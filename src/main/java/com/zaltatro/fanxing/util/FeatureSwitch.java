/*
 * Reads the live-notice switch as a string from the shared configuration.
 */
package com.zaltatro.fanxing.util;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Features the app's configuration can switch off ("0"). */
public final class FeatureSwitch {
    private static final ConfigKey LIVE_NOTICE_TIPS = new ConfigKey("fx.livenotice.tips_enabled");

    private FeatureSwitch() {
    }

    public static boolean isLiveNoticeTipsEnabled() {
        // Comparing from the literal means a null value also counts as enabled; only "0" turns it
        // off.
        return !"0".equals(ConfigManager.getInstance().getString(LIVE_NOTICE_TIPS));
    }
}
