/*
 * Recharge URL keys built with the one-argument constructor, so they carry no old key and no
 * default value.
 */
package com.zaltatro.fanxing.allinone.common.network.http;

public final class ConfigUrlKeys {
    public static final FxConfigKey RECHARGE_ORDER_STATUS = new FxConfigKey("fx.recharge.order_status");
    public static final FxConfigKey RECHARGE_DEFAULT_OPTIONS = new FxConfigKey("fx.recharge.default_options");
    public static final FxConfigKey RECHARGE_PRESENT_QUERY = new FxConfigKey("fx.recharge.present_query");

    private ConfigUrlKeys() {
    }
}
