/*
 * Shared paged search over POST. Subclasses name the endpoint through getUrl, and requestSearch
 * sends page and keywords as a JSON body with caching turned off, handing the typed result to the
 * callback.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.BaseHttpRequest;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchLiveResult;

import org.json.JSONObject;

/**
 * 基础搜索请求基类
 */
public abstract class BaseSearchRequest<T extends SearchLiveResult> extends BaseHttpRequest {
    public BaseSearchRequest(Context context) {
        super(context);
    }

    public void requestSearch(int page, String keywords, JsonCallback<T> callback) {
        String url = getUrl();
        setCacheEnabled(false);
        JSONObject json = new JSONObject();
        // Any error while building the body is swallowed, so the request is still posted with
        // whatever fields were added.
        try {
            json.put("page", page);
            json.put("keywords", keywords);
        } catch (Exception ignored) {
        }
        super.requestPost(url, json, callback);
    }

    /**
     * This method is package-private, so only subclasses in this package can supply the endpoint.
     */
    abstract String getUrl();
}
