package com.zaltatro.fanxing.util;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Switches of the online configuration. */
public class AppConfig {
    public static final ConfigKey WEB_ALBUM_ENABLED = ConfigKey.withDefault("fx.web_album_enabled", "1");

    /** Albums open in the album web sheet (on by default) rather than in the music app. */
    public static boolean isWebAlbumEnabled() {
        return ConfigManager.getInstance().getBoolean(WEB_ALBUM_ENABLED);
    }
}
