/*
 * A singleton that reads a key's URL through the common ConfigManager's getUrl. It keeps no state
 * of its own.
 */
package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigKey;

/**
 * URL settings of the app's configuration.
 */
public class HttpConfig {
    private static final HttpConfig INSTANCE = new HttpConfig();

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl(ConfigKey key) {
        return com.zaltatro.common.config.ConfigManager.getInstance().getUrl(key);
    }
}
