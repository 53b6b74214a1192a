package com.zaltatro.fanxing;

import com.zaltatro.common.config.ConfigKey;

/** The module's name for the one config store, com.zaltatro.common.config.ConfigManager. */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public String getString(ConfigKey key) {
        return com.zaltatro.common.config.ConfigManager.getInstance().getString(key);
    }
}
