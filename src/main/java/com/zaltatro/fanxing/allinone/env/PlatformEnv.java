package com.zaltatro.fanxing.allinone.env;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.core.AppConfig;

/** The app this module runs in: lite or full, and whether the host gives the chat an input delegate. */
public class PlatformEnv {
    private static final ConfigKey CHAT_DELEGATE = ConfigKey.withDefault("fx.switch.chat_input_delegate", "0");

    public static boolean isLiteMode() {
        return AppConfig.isLiteMode();
    }

    public static boolean isChatDelegateEnabled() {
        return ConfigManager.getInstance().getBoolean(CHAT_DELEGATE);
    }
}
