package com.zaltatro.common.skinpro.profile;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The current skin's kind. */
public class SkinProfile {
    private static final ConfigKey SKIN_TYPE = new ConfigKey("common.skin.type");

    /** An image skin paints headers with a picture instead of a colour. */
    public static boolean isImageSkin() {
        return "image".equals(ConfigManager.getInstance().getString(SKIN_TYPE, "default"));
    }
}
