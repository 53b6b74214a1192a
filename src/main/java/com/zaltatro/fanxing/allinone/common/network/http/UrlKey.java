package com.zaltatro.fanxing.allinone.common.network.http;

/** Keys of pages and APIs whose callers hold a built-in URL for when none is configured. */
public final class UrlKey {
    public static final FxConfigKey COUPON_LIST = new FxConfigKey("fx.url.coupon_list");
    public static final FxConfigKey MY_TICKET = new FxConfigKey("fx.url.my_ticket");
    public static final FxConfigKey SALES_LIVE_BUYER = new FxConfigKey("fx.url.sales_live_buyer");
    public static final FxConfigKey SINGER_LEVEL = new FxConfigKey("fx.url.singer_level");
    public static final FxConfigKey USER_MEDAL_LIST = new FxConfigKey("fx.url.user_medal_list");

    private UrlKey() {
    }
}
