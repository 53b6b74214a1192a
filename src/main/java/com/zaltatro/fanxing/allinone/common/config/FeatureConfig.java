/*
 * Typed getters over the shared config store for the hot-search word count and the search and
 * rich-progress display switches. Each call reads its key from the store again.
 */
package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The host app's switches for this module, read from the config store (settable there); each has its default. */
public final class FeatureConfig {
    /**
     * The number of hot search words defaults to 10 and is read as an int.
     */
    private static final ConfigKey GET_HOT_SEARCH_WORD_COUNT = ConfigKey.withDefault("fx.switch.get_hot_search_word_count", "10");
    /**
     * hideRichProgressSetting defaults to "0", so the setting stays visible. The three search
     * switches below it default to "1", so they are on.
     */
    private static final ConfigKey HIDE_RICH_PROGRESS_SETTING = ConfigKey.withDefault("fx.switch.hide_rich_progress_setting", "0");
    private static final ConfigKey IS_FULL_MATCH_ENABLED = ConfigKey.withDefault("fx.switch.is_full_match_enabled", "1");
    private static final ConfigKey IS_HOT_CATEGORY_ENABLED = ConfigKey.withDefault("fx.switch.is_hot_category_enabled", "1");
    private static final ConfigKey IS_STAR_SEARCH_ENABLED = ConfigKey.withDefault("fx.switch.is_star_search_enabled", "1");

    private FeatureConfig() {
    }

    public static int getHotSearchWordCount() {
        return ConfigManager.getInstance().getInt(GET_HOT_SEARCH_WORD_COUNT);
    }

    public static boolean hideRichProgressSetting() {
        return ConfigManager.getInstance().getBoolean(HIDE_RICH_PROGRESS_SETTING);
    }

    public static boolean isFullMatchEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_FULL_MATCH_ENABLED);
    }

    public static boolean isHotCategoryEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_HOT_CATEGORY_ENABLED);
    }

    public static boolean isStarSearchEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_STAR_SEARCH_ENABLED);
    }
}
