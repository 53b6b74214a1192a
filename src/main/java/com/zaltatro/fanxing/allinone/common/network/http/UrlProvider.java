package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The configured URL of a page or API, or null when none is configured. */
public class UrlProvider {
    private static final UrlProvider sInstance = new UrlProvider();

    public static UrlProvider getInstance() {
        return sInstance;
    }

    public String getUrl(ConfigKey key) {
        return ConfigManager.getInstance().getString(key);
    }
}
