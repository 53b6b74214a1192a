package com.zaltatro.fanxing.allinone.core;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The host app's switches for this module, read from the config store (settable there); each has its default. */
public final class AppConfig {
    private static final ConfigKey IS_ENABLED = ConfigKey.withDefault("fx.switch.is_enabled", "1");
    private static final ConfigKey IS_LITE_MODE = ConfigKey.withDefault("fx.switch.is_lite_mode", "0");

    private AppConfig() {
    }

    public static boolean isEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_ENABLED);
    }

    public static boolean isLiteMode() {
        return ConfigManager.getInstance().getBoolean(IS_LITE_MODE);
    }
}
