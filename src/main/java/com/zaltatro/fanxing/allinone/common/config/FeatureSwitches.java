/*
 * Reads two room-card switches from the config store with the string defaults given at each call.
 */
package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Display switches of the room cards. */
public class FeatureSwitches {
    private static final ConfigKey VIDEO_COVER = new ConfigKey("fx.card.video_cover_enabled");
    private static final ConfigKey NEW_LABEL = new ConfigKey("fx.card.new_label_enabled");

    public static boolean isVideoCoverEnabled() {
        // Only the exact string "1" counts as on, so "true" or " 1" reads as off. The video cover
        // defaults to "0" (off) and the new label to "1" (on).
        return "1".equals(ConfigManager.getInstance().getString(VIDEO_COVER, "0"));
    }

    public static boolean isNewLabelEnabled() {
        return "1".equals(ConfigManager.getInstance().getString(NEW_LABEL, "1"));
    }
}
