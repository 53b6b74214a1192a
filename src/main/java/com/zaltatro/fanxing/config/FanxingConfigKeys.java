/*
 * Holds one ConfigKey constant, for the anchor album URL, in a class that cannot be instantiated.
 */
package com.zaltatro.fanxing.config;

import com.zaltatro.common.config.ConfigKey;

public final class FanxingConfigKeys {
    public static final ConfigKey ANCHOR_ALBUM_URL = new ConfigKey("fx.anchor_album_url");

    private FanxingConfigKeys() {
    }
}
