/*
 * Typed getters over the shared config store for the diamond club page address and the boss-team,
 * sales-live browser, search topic tab and user top-extra switches. Each call reads its key from
 * the store again.
 */
package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The host app's switches for this module, read from the config store (settable there); each has its default. */
public final class FxConfig {
    /**
     * The diamond club address has a built-in default string that a value in the store replaces.
     * getDiamondClubUrl returns it unchecked.
     */
    private static final ConfigKey GET_DIAMOND_CLUB_URL = ConfigKey.withDefault("fx.switch.get_diamond_club_url", "https://api.example/fx/page/diamond_club");
    /**
     * This switch and the three below it all default to "1", so each one is on unless the store
     * holds another value.
     */
    private static final ConfigKey IS_BOSS_TEAM_ENABLE = ConfigKey.withDefault("fx.switch.is_boss_team_enable", "1");
    private static final ConfigKey IS_SALES_LIVE_BROWSER_ENABLE = ConfigKey.withDefault("fx.switch.is_sales_live_browser_enable", "1");
    private static final ConfigKey IS_SEARCH_TOPIC_TAB_ENABLED = ConfigKey.withDefault("fx.switch.is_search_topic_tab_enabled", "1");
    private static final ConfigKey IS_USER_TOP_EXTRA_ENABLED = ConfigKey.withDefault("fx.switch.is_user_top_extra_enabled", "1");

    private FxConfig() {
    }

    public static String getDiamondClubUrl() {
        return ConfigManager.getInstance().getString(GET_DIAMOND_CLUB_URL);
    }

    public static boolean isBossTeamEnable() {
        return ConfigManager.getInstance().getBoolean(IS_BOSS_TEAM_ENABLE);
    }

    public static boolean isSalesLiveBrowserEnable() {
        return ConfigManager.getInstance().getBoolean(IS_SALES_LIVE_BROWSER_ENABLE);
    }

    public static boolean isSearchTopicTabEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_SEARCH_TOPIC_TAB_ENABLED);
    }

    public static boolean isUserTopExtraEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_USER_TOP_EXTRA_ENABLED);
    }
}
