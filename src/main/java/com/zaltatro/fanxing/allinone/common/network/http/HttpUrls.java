package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigKey;

/**
 * Config keys of web pages; unset, the callers use their built-in pages.
 */
public final class HttpUrls {
    public static final ConfigKey GIFT_COLLECTION_URL = new ConfigKey("fx.gift.collection.url");
    public static final ConfigKey SINGER_LEVEL_URL = new ConfigKey("fx.singer.level.url");

    private HttpUrls() {
    }
}
