package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The configured URL of a key (its default when none is set). */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl(ConfigKey key) {
        return ConfigManager.getInstance().getString(key);
    }
}
