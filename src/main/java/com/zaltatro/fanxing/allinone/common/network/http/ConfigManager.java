/*
 * A singleton reader that passes each key straight to the common ConfigManager singleton and keeps
 * no state of its own.
 */
package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigKey;

/**
 * Reads the app's configuration (held by com.zaltatro.common.config.ConfigManager).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Goes through to the common ConfigManager on every call, so a changed configuration shows up
     * at once.
     */
    public String getConfigString(ConfigKey key) {
        return com.zaltatro.common.config.ConfigManager.getInstance().getString(key);
    }
}
