/*
 * Sends signed message-tag deletion requests through the MsgCenterHelper base. Each method takes
 * its URL from UrlConfig or a fixed fallback, builds a JSON body, and signs the query parameters
 * together with that body. It then appends the parameters to the URL and posts the body with
 * sendRequest. The two methods differ only in the body they build.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.network.http.RequestParams;
import com.zaltatro.fanxing.allinone.common.network.http.UrlConfig;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgTagApi extends MsgCenterHelper {
    
    public MsgTagApi(Context context) {
        super(context);
    }

    /**
     * 删除列表中标签
     * @param kugouId
     * @param pairs
     * @param callback
     */
    public void deleteMsgTags(long kugouId, List<Pair<String, String>> pairs, StringCallback callback) {
        String url = UrlConfig.getInstance().getUrl(ConfigKeys.MSG_TAG_DELETE);
        
        // An empty config value falls back to the fixed URL.
        if(TextUtils.isEmpty(url)) {
            url = "https://msg.mobile.example/v3/msgtag/delete";
        }

        JSONObject json = new JSONObject();
        try {
            JSONArray pairArray = new JSONArray();
            // A null list adds nothing and null pairs are skipped, so the body can carry an empty
            // tags array; each other pair becomes {tag: first, msgid: second}.
            for (int i = 0; pairs != null && i < pairs.size(); i++) {
                Pair<String, String> pair = pairs.get(i);
                if(pair != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", pair.first);
                    jsonObject.put("msgid", pair.second);
                    pairArray.put(jsonObject);
                }
            }
            json.put("tags", pairArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String signatureKey = getSignatureKey();
        RequestParams params = new RequestParams();
        params.putLong("userid", kugouId);
        params.put("token", GlobalUser.getToken());
        addCommonParams(params);
        // The signature is computed after userid, token and the common params are in place and
        // covers the JSON body too, so a parameter added after this line would not be signed.
        params.put("signature", getSignature(signatureKey, params, json.toString()));

        url = buildUrl(url, params);
        sendRequest(url, toRequestBody(json), true, callback);
    }
    
    /**
     * 删除消息
     * @param kugouId
     * @param tag
     * @param msgIds
     * @param callback
     */
    public void deleteMessages(long kugouId, String tag, String[] msgIds, StringCallback callback) {
        // Null msgIds return without calling callback; an empty array still sends a request with
        // an empty msgids list.
        if(msgIds == null) {
            return;
        }
        String url = UrlConfig.getInstance().getUrl(ConfigKeys.MSG_TAG_DELETE_MESSAGE);
        
        if(TextUtils.isEmpty(url)) {
            url = "https://msg.mobile.example/v3/msgtag/delete_message";
        }

        JSONObject json = new JSONObject();
        try {
            JSONArray pairArray = new JSONArray();
            for (int i = 0; i < msgIds.length; i++) {
                pairArray.put(msgIds[i]);
            }
            json.put("msgids", pairArray);
            json.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signatureKey = getSignatureKey();

        RequestParams params = new RequestParams();
        params.putLong("userid", kugouId);
        params.put("token", GlobalUser.getToken());
        addCommonParams(params);
        params.put("signature", getSignature(signatureKey, params, json.toString()));

        url = buildUrl(url, params);
        sendRequest(url, toRequestBody(json), true, callback);
    }

}
