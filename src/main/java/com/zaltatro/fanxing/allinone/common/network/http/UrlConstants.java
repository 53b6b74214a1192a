package com.zaltatro.fanxing.allinone.common.network.http;

/** Config keys of request URLs whose callers hold a built-in fallback. */
public final class UrlConstants {
    public static final FxConfigKey FOLLOW_STAR_LIST = new FxConfigKey("fx.follow.star_follow_list");

    private UrlConstants() {
    }
}
