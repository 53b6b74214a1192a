package com.zaltatro.fanxing.allinone.common.network.http;

/** Config keys of the category and video list requests, which give no URL of their own. */
public final class HttpConfigKeys {
    public static final FxConfigKey CATEGORY_LIST = FxConfigKey.apiKey("fx.category_list");
    public static final FxConfigKey TOP_VIDEO_LIST = FxConfigKey.apiKey("fx.top_video_list");

    private HttpConfigKeys() {
    }
}
