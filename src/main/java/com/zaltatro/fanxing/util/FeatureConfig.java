package com.zaltatro.fanxing.util;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The host app's feature switches for the me page, read from the config store; each has its default. */
public final class FeatureConfig {
    private static final ConfigKey FOLLOW_LIST_ENABLE = ConfigKey.withDefault("fx.switch.follow_list_enable", "1");
    private static final ConfigKey ACTION_ENTRY_ENABLE = ConfigKey.withDefault("fx.switch.action_entry_enable", "1");

    private FeatureConfig() {
    }

    public static boolean isFollowListEnable() {
        return ConfigManager.getInstance().getBoolean(FOLLOW_LIST_ENABLE);
    }

    public static boolean isActionEntryEnable() {
        return ConfigManager.getInstance().getBoolean(ACTION_ENTRY_ENABLE);
    }
}
