package com.zaltatro.fanxing.util;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/**
 * Whether the follow flow offers subscribing to the star (switched on by "1").
 */
public final class SubscribeSwitch {
    private static final ConfigKey SUBSCRIBE = new ConfigKey("fx.switch.subscribe");

    private SubscribeSwitch() {
    }

    public static boolean isOn() {
        return "1".equals(ConfigManager.getInstance().getString(SUBSCRIBE));
    }
}
