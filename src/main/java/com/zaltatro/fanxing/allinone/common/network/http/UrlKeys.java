package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigKey;

/**
 * Config keys of request URLs that carry a built-in fallback.
 */
public final class UrlKeys {
    public static final ConfigKey userSpaceMedalList = new ConfigKey("fx.userspace.medal_list");

    private UrlKeys() {
    }
}
