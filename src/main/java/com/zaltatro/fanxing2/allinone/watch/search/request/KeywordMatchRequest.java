/*
 * Asks for matching words for a keyword the user has typed. requestKeywordMatch builds a JSON
 * object with the keyword plus device, version and platform from AppEnv. It adds the user id only
 * when someone is logged in, then sends everything as a GET with caching off. The result reaches
 * the caller as a KeywordMatchrResult.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.BaseHttpRequest;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing2.allinone.watch.search.entity.KeywordMatchrResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入关键词后，获取模糊匹配词


 */
public class KeywordMatchRequest extends BaseHttpRequest {
    public KeywordMatchRequest(Context context) {
        super(context);
    }

    /**
     * Returns KEYWORD_RECOMMEND as the config key for this request.
     */
    protected FxConfigKey getConfigKey() {
        return ConfigKeys.KEYWORD_RECOMMEND;
    }

    public void requestKeywordMatch(String keywords, ResponseCallback<KeywordMatchrResult> callBack) {
        setCacheEnabled(false);
        JSONObject json = new JSONObject();
        try {
            json.put("keywords", keywords);
            json.put("device", AppEnv.getDevice());
            json.put("version", AppEnv.getVersionCode());
            json.put("platform", AppEnv.getPlatform());
            // Only logged-in users have their id added; guests send the same request without it.
            if (GlobalUser.isLoggedIn()) {
                json.put("", GlobalUser.getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.requestGet("https://fx1.service.example/pt_search/search/v1/getRecommendV2.json", json, callBack);
    }
}
