package com.zaltatro.fanxing;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Online-configured texts (see ConfigManager); null when a key is not set. */
public final class FxConfig {
    private FxConfig() {
    }

    public static String getConfig(String key) {
        return ConfigManager.getInstance().getString(new ConfigKey(key));
    }
}
