package com.zaltatro.fanxing;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Online-configured numbers (see ConfigManager); 0 when a key is not set or not a number. */
public final class OnlineConfig {
    private OnlineConfig() {
    }

    public static int getInt(String key) {
        try {
            return Integer.parseInt(ConfigManager.getInstance().getString(new ConfigKey(key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
