/*
 * Star search. It uses the same paged POST from BaseSearchRequest, with its own endpoint from
 * getUrl, the SEARCH_STAR config key and replies typed as SearchStarResult.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarResult;

public class SearchStarRequest extends BaseSearchRequest<SearchStarResult> {
    public SearchStarRequest(Context context) {
        super(context);
    }

    @Override
    String getUrl() {
        return "http://service.live.example/pt_search/search/v1/kgSearchStar.json";
    }

    protected FxConfigKey getConfigKey() {
        return ConfigKeys.SEARCH_STAR;
    }
}
