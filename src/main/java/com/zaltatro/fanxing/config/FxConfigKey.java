/*
 * Holds ConfigKey constants for album detail, gift and list requests and for recharge payment
 * URLs. The private constructor keeps the class from being instantiated.
 */
package com.zaltatro.fanxing.config;

import com.zaltatro.common.config.ConfigKey;

public final class FxConfigKey {
    public static final ConfigKey ALBUM_DETAIL_URL = ConfigKey.api("fx.album.detail");
    public static final ConfigKey ALBUM_GIFT_URL = ConfigKey.api("fx.album.gift");
    public static final ConfigKey ALBUM_LIST_URL = ConfigKey.api("fx.album.list");
    /**
     * Unlike the keys above it, this key and the three payment keys use the plain constructor
     * rather than ConfigKey.api.
     */
    public static final ConfigKey ISSUED_ALBUM_LIST_URL = new ConfigKey("fx.album.issued_list");
    public static final ConfigKey PRIVATE_ALBUM_LIST_URL = ConfigKey.api("fx.album.private_list");
    public static final ConfigKey ALIPAY_PAY_URL = new ConfigKey("fx.recharge.alipay");
    public static final ConfigKey BANK_PAY_URL = new ConfigKey("fx.recharge.bank");
    public static final ConfigKey WEIXIN_PAY_URL = new ConfigKey("fx.recharge.weixin");

    private FxConfigKey() {
    }
}
