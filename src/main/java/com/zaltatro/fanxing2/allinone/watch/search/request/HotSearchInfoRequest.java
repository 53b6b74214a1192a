/*
 * Fetches a page of hot search info. page and pageSize are packed into a JSON object and sent with
 * a GET request under the HOT_SEARCH_INFO config key, and the response goes straight to the
 * caller's callback.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热门搜索词列表
 */
public class HotSearchInfoRequest {
    public void requestHotSearch(int page, int pageSize, ResponseCallback<?> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FxHttpClient.newRequest().url("http://service.live.example/pt_search/search/v1/getHotSearchInfoV2.json").useGet().jsonParams(jsonObject).configKey(ConfigKeys.HOT_SEARCH_INFO).execute(callBack);
    }
}
