/*
 * Sends a GET request, marked as a mobile-live request, with the given id under the kugouId
 * parameter to the URL configured for the query-by-kugou-id key, and delivers a String result to
 * the callback.
 */
package com.zaltatro.fanxing.allinone.user.space.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.network.BaseRequest;
import com.zaltatro.fanxing.pro.network.TypedCallback;

public class KugouIdRequest extends BaseRequest {
    public KugouIdRequest(Context context) {
        super(context);
        setMobileLiveRequest(true);
    }

    public void request(long userId, TypedCallback<String> callback) {
        put("kugouId", userId);
        setGetMethod(true);
        super.request(FxConfigKeys.KEY_QUERY_BY_KUGOU_ID, ConfigManager.getInstance().getUrl(FxConfigKeys.KEY_QUERY_BY_KUGOU_ID), callback);
    }
}
