/*
 * Search-page settings from the config store: the rank tab switch and the maximum number of lines
 * for search history and hot searches.
 */
package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Search page switches and limits from the app's configuration. */
public class GlobalConfig {
    private static final ConfigKey SEARCH_RANK_TAB = new ConfigKey("fx.search.rank_tab_enabled");
    private static final ConfigKey SEARCH_HISTORY_MAX_LINE = new ConfigKey("fx.search.history_max_line");
    private static final ConfigKey HOT_SEARCH_MAX_LINE = new ConfigKey("fx.search.hot_max_line");

    public static boolean isSearchRankTabEnabled() {
        // Only the exact string "1" enables the rank tab, and it defaults to "1".
        return "1".equals(ConfigManager.getInstance().getString(SEARCH_RANK_TAB, "1"));
    }

    public static int getSearchHistoryMaxLine() {
        return getInt(SEARCH_HISTORY_MAX_LINE, 2);
    }

    public static int getHotSearchMaxLine() {
        return getInt(HOT_SEARCH_MAX_LINE, 3);
    }

    /**
     * Reads the value as a string, with the default passed in as text, and parses it. A value that
     * doesn't parse, such as "abc", " 3" or null, gives back def, so a bad entry for history max
     * line falls back to 2.
     */
    private static int getInt(ConfigKey key, int def) {
        try {
            return Integer.parseInt(ConfigManager.getInstance().getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
