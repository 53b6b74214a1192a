package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

public class ConfigHelper {
    private static final ConfigKey RECOMMEND_TITLE = new ConfigKey("fx.search.recommend_title");

    /** Title over the recommended anchors shown when a search finds nothing. */
    public static String getRecommendTitle() {
        return ConfigManager.getInstance().getString(RECOMMEND_TITLE, "为你推荐");
    }
}
