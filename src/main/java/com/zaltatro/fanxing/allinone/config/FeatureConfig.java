package com.zaltatro.fanxing.allinone.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The message center's privacy-tip feature switch (on unless the config store turns it off). */
public class FeatureConfig {
    private static final ConfigKey PRIVACY_TIP = ConfigKey.withDefault("fx.switch.msg_privacy_tip", "1");

    public static boolean isFeatureEnabled() {
        return ConfigManager.getInstance().getBoolean(PRIVACY_TIP);
    }
}
