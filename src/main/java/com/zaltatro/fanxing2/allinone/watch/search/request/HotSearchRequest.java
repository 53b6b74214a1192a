/*
 * Fetches the hot-search info with a GET that has no parameters and caching turned off, delivering
 * a HotSearchInfo to the caller's callback. getConfigKey gives ConfigKeys.HOT_SEARCH_INFO as this
 * request's config key.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.BaseHttpRequest;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchInfo;

public class HotSearchRequest extends BaseHttpRequest {
    public HotSearchRequest(Context context) {
        super(context);
    }

    public void request(com.zaltatro.fanxing.allinone.base.net.callback.RequestCallback<HotSearchInfo> callback) {
        // Set before each call so the hot-search list is always fetched fresh.
        setCacheEnabled(false);
        super.requestGet("http://service.live.example/pt_search/search/v1/getHotSearchInfo.json",
                null, callback);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return ConfigKeys.HOT_SEARCH_INFO;
    }
}
