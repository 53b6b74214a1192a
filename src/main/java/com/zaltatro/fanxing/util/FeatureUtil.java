/*
 * Reads the song-sheet switch as a string from the shared configuration.
 */
package com.zaltatro.fanxing.util;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/**
 * Features the app's configuration can switch off ("0").
 */
public final class FeatureUtil {
    private static final ConfigKey SONG_SHEET_ENABLED = new ConfigKey("fx.songsheet.enabled");

    private FeatureUtil() {
    }

    public static boolean isSongSheetEnabled() {
        // Any value other than "0", including null, leaves song sheets enabled.
        return !"0".equals(ConfigManager.getInstance().getString(SONG_SHEET_ENABLED));
    }
}
