/*
 * Shared plumbing for message-server requests. Subclasses fill RequestParams with the common app,
 * version, platform and time fields, sign the params and body with getSignature, and put the
 * params in the URL through buildUrl. They then send the JSON body with sendRequest. The key comes
 * from getSignatureKey, so a subclass can supply another. The signature covers only the params
 * present when it is computed, so any param added afterwards is not signed.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.chat;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.base.AppInfo;
import com.zaltatro.fanxing.allinone.common.network.http.RequestParams;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.core.common.http.HttpRequestFactory;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the message-server requests: common params, the signature over params and body, and
 * sending a JSON body with the params in the query.
 */
public class MsgCenterHelper {
    private static final String SIGNATURE_KEY = "fxmsgcenter";
    protected final Context context;

    public MsgCenterHelper(Context context) {
        this.context = context;
    }

    public static String getApp() {
        return "fanxing";
    }

    protected String getSignatureKey() {
        return SIGNATURE_KEY;
    }

    protected void addCommonParams(RequestParams params) {
        params.put("appid", String.valueOf(AppInfo.getAppId()));
        params.put("clientver", AppInfo.getVersion());
        params.put("platform", String.valueOf(AppInfo.getPlatform()));
        params.put("app", getApp());
        // clienttime is in whole seconds, so 1234567 ms becomes 1234.
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** md5 of key, the params sorted by name as k=v, the body, and key again. */
    public static String getSignature(String key, Map<String, String> params, String body) {
        // Example: with key k, params {b=2, a=1} and body {}, the string hashed is ka=1b=2{}k.
        // There are no separators between pairs.
        StringBuilder sb = new StringBuilder(key);
        // TreeMap sorts by key, so the result does not depend on the caller's map order. A null
        // key in params would throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // A null body counts as empty.
        sb.append(body == null ? "" : body).append(key);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                // Each byte becomes two lowercase hex digits, with negative bytes printed unsigned
                // (-1 as ff), giving 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing MD5 or UTF-8 support surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    protected String buildUrl(String url, RequestParams params) {
        String query = HttpTransport.encode(params);
        // Example: url a?x=1 with query y=2 gives a?x=1&y=2. A url without ? is joined with ?, and
        // an empty query leaves the url unchanged.
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    protected String toRequestBody(JSONObject json) {
        return json.toString();
    }

    /**
     * post selects POST and otherwise GET; the body is attached in both cases.
     */
    protected void sendRequest(String url, String body, boolean post, ResponseCallback callback) {
        HttpRequestFactory request = HttpRequestFactory.create().url(url).body(body);
        (post ? request.post() : request.get()).execute(callback);
    }
}
