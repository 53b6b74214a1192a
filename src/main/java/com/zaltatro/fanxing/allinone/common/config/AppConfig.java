/*
 * Typed getters over the shared config store for album-list, MV control bar, song-footer entry and
 * stuck-cache switches. Each call reads its key from the store again, and nothing is cached here.
 */
package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The host app's switches for this module, read from the config store (settable there); each has its default. */
public final class AppConfig {
    private static final ConfigKey IS_ALBUM_LIST_ENABLED = ConfigKey.withDefault("fx.switch.is_album_list_enabled", "1");
    private static final ConfigKey IS_MV_CONTROL_BAR_ENABLED = ConfigKey.withDefault("fx.switch.is_mv_control_bar_enabled", "1");
    private static final ConfigKey IS_SONG_FOOTER_ENTRY_ENABLED = ConfigKey.withDefault("fx.switch.is_song_footer_entry_enabled", "1");
    /**
     * All four switches default to "1", so each feature stays on unless the store holds another
     * value.
     */
    private static final ConfigKey USE_STUCK_CACHE = ConfigKey.withDefault("fx.switch.use_stuck_cache", "1");

    /**
     * appId is a compile-time constant taken from the constant package's AppConstants, so its
     * value is fixed into this class when it compiles.
     */
    public static final int appId = com.zaltatro.fanxing.allinone.common.constant.AppConstants.APP_ID;

    private AppConfig() {
    }

    public static boolean isAlbumListEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_ALBUM_LIST_ENABLED);
    }

    public static boolean isMvControlBarEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_MV_CONTROL_BAR_ENABLED);
    }

    public static boolean isSongFooterEntryEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_SONG_FOOTER_ENTRY_ENABLED);
    }

    public static boolean useStuckCache() {
        return ConfigManager.getInstance().getBoolean(USE_STUCK_CACHE);
    }
}
