/*
 * Requests the default hot search words with a POST that carries no parameters, under the
 * HOT_SEARCH_WORD config key. The reply is delivered to the caller's callback, typed as a list of
 * HotSearchWordEntity.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.network.FxNetwork;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchWordEntity;

import java.util.List;

/**
 * 获取默认的热门搜索词
 */
public class HotSearchWordRequest {
    public void requestHotWords(FxNetwork.ResultCallback<List<HotSearchWordEntity>> callback) {
        FxHttpClient.newRequest()
                .usePost()
                .url("https://fx1.service.example/pt_search/search/v1/getHotSearchWord.json")
                .configKey(ConfigKeys.HOT_SEARCH_WORD)
                .execute(callback);
    }
}
