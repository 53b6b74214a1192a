/*
 * Base for paged keyword searches: request builds a JSON body with the page number and keywords
 * and posts it, uncached, to the address the subclass returns from getUrl. The callback's result
 * type is fixed by the subclass's type argument.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.BaseHttpRequest;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchLiveResult;

import org.json.JSONObject;

abstract public class SearchLiveRequest<T extends SearchLiveResult> extends BaseHttpRequest {

    public SearchLiveRequest(Context context) {
        super(context);
    }

    public void request(int page, String keywords, com.zaltatro.fanxing.allinone.base.net.callback.RequestCallback<T> callback) {
        String url = getUrl();
        setCacheEnabled(false);
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("keywords", keywords);
        } catch (Exception e) {
        }
        super.requestPost(url, json, callback);
    }

    /**
     * Package-private, so only subclasses in this package can supply the endpoint.
     */
    abstract String getUrl();
}
