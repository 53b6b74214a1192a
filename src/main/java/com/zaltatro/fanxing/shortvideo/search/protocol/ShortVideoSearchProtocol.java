/*
 * Sends one page of a keyword search to the endpoint named by the fx.short_video_search config
 * key. The reply goes to the given PageProtocolResponse through its asCallback adapter.
 */
package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.app.Activity;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.shortvideo.protocol.PageProtocolResponse;

/** Searches short videos by keyword, one page at a time. */
public class ShortVideoSearchProtocol {
    private static final ConfigKey SEARCH = ConfigKey.api("fx.short_video_search");
    private final Activity mActivity;

    public ShortVideoSearchProtocol(Activity activity) {
        mActivity = activity;
    }

    /**
     * page and pageSize are passed through unchanged, so the caller's page numbering is what the
     * server sees.
     */
    public void request(String keyword, int page, int pageSize, PageProtocolResponse<?> response) {
        FxHttpClient.newRequest().configKey(SEARCH).param("keyword", keyword).param("page", page)
                .param("pageSize", pageSize).withActivity(mActivity).execute(response.asCallback());
    }
}
