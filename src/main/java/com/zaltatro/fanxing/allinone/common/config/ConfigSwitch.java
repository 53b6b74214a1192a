package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The chat page's switches from the config store: voice input on, the verify gate off by default. */
public class ConfigSwitch {
    private static final ConfigKey CHAT_VERIFY = ConfigKey.withDefault("fx.switch.chat_verify", "0");
    private static final ConfigKey VOICE_INPUT = ConfigKey.withDefault("fx.switch.chat_voice_input", "1");

    public static boolean isChatVerifyEnabled() {
        return ConfigManager.getInstance().getBoolean(CHAT_VERIFY);
    }

    public static boolean isVoiceInputEnabled() {
        return ConfigManager.getInstance().getBoolean(VOICE_INPUT);
    }
}
