/*
 * Keys for the dynamic detail, recharge banner and shake-rule URLs, each built with apiKey so it
 * has a derived default value.
 */
package com.zaltatro.fanxing.allinone.common.network.http;

public final class UrlConfigKeys {
    public static final FxConfigKey DYNAMIC_DETAIL_V2 = FxConfigKey.apiKey("fx.dynamic_detail_v2");
    public static final FxConfigKey RECHARGE_BANNER = FxConfigKey.apiKey("fx.recharge_banner");
    public static final FxConfigKey SHAKE_RULES = FxConfigKey.apiKey("fx.shake_rules");

    private UrlConfigKeys() {
    }
}
