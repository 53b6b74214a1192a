/*
 * Runs a global search for one keyword. The keyword is posted as a JSON body with caching off,
 * under the SEARCH_ALL config key, and the parsed SearchStarMusicEntity is delivered to the
 * callback.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.BaseHttpRequest;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarMusicEntity;

import org.json.JSONObject;

/**
 * 全局搜索
 */
public class SearchAllRequest extends BaseHttpRequest {
    public SearchAllRequest(Context context) {
        super(context);
    }

    protected FxConfigKey getConfigKey() {
        return ConfigKeys.SEARCH_ALL;
    }

    public void requestSearchAll(String keywords, JsonCallback<SearchStarMusicEntity> callback) {
        setCacheEnabled(false);
        JSONObject json = new JSONObject();
        // Any error while building the body is swallowed, so the request still goes out, possibly
        // without the keyword.
        try {
            json.put("keywords", keywords);
        } catch (Exception ignored) {
        }
        super.requestPost("http://service.live.example/pt_search/search/v1/searchAll.json", json, callback);
    }
}
