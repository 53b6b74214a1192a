package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.app.Activity;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.shortvideo.protocol.PageProtocolResponse;

/** Loads the recommended short videos shown when a search finds none, one page at a time. */
public class ShortVideoRecommendProtocol {
    private static final ConfigKey RECOMMEND = ConfigKey.api("fx.short_video_recommend");
    private final Activity mActivity;

    public ShortVideoRecommendProtocol(Activity activity) {
        mActivity = activity;
    }

    public void request(int page, int pageSize, PageProtocolResponse<?> response) {
        FxHttpClient.newRequest().configKey(RECOMMEND).param("page", page).param("pageSize", pageSize)
                .withActivity(mActivity).execute(response.asCallback());
    }
}
