package com.zaltatro.fanxing.allinone.watch.follow;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

public final class FollowUtils {
    private static final ConfigKey FOLLOW_LIST_ENABLED = new ConfigKey("fx.switch.follow_list_enabled");

    private FollowUtils() {
    }

    /** Whether one's own page shows one's follow count and list (on unless switched off, "0"). */
    public static boolean isEnabled() {
        return !"0".equals(ConfigManager.getInstance().getString(FOLLOW_LIST_ENABLED));
    }
}
