/*
 * Sends the HTTPS POST that asks the socket scheduler for addresses. The JSON body identifies the
 * client, device and user. The target URL comes from remote config with a built-in default, and
 * URLs on one gateway host are rewritten to the service host.
 */
package com.zaltatro.fanxing.songsquare.socket;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.base.http.callback.HttpCallback;
import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigManager;
import com.zaltatro.fanxing.allinone.common.network.http.FxHttpRequest;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点唱悬赏——socket调度HTTP请求
 */
public class SocketSchedulerRequest extends FxHttpRequest {
    public SocketSchedulerRequest(Context context) {
        super(context);
        setUseHttps(true);
    }

    /**
     * 加载socket调度信息
     */
    public void requestAddresses(long roomId, int socketType,
                                 StringCallback callback) {
        // A JSONException is only logged, so the body can be sent holding just the fields put
        // before the failure.
        JSONObject request = new JSONObject();
        try {
            request.put("_p", AppEnv.getPlatform());
            request.put("_v", getAppVersion());
            // This is the same protocol version that SongSquareRequest sends as "v".
            request.put("pv", 20210601);
            // Non-positive room ids are sent as 0.
            request.put("rid", roomId > 0 ? roomId : 0);
            request.put("kid", GlobalUser.getKugouId());
            // Logged-out users send an empty token.
            request.put("token", GlobalUser.isLoggedIn() ? GlobalUser.getToken() : "");
            request.put("appid", 1000);
            request.put("dno", getFxDeviceId());
            request.put("android_id", getAndroidId());
            request.put("cid", AppEnv.getClientId());
            request.put("at", socketType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = FxConfigManager.getInstance().getString(FxConfigKeys.SOCKET_SCHEDULER_URL);
        if (TextUtils.isEmpty(url)) {
            url = "https://service.example/socket_scheduler/mo/binary/v1/address.json";
        } else if (url.startsWith("https://gateway.example")) {
            url = rewriteToServiceHost(url);
        }

        // The StringCallback is cast to HttpCallback, so the object passed in must also be an
        // HttpCallback at runtime or the cast throws.
        super.requestPost(url, request, (HttpCallback) callback);
    }

    /**
     * Keeps path, query and fragment while forcing https and the service host. The five-argument
     * URI constructor takes no port, so any port in the original is dropped, and an invalid
     * rebuilt URI returns the original URL.
     */
    private String rewriteToServiceHost(String url) {
        try {
            URI oldUri = new URI(url);
            URI newUri = new URI("https", "service.example", oldUri.getPath(), oldUri.getQuery(), oldUri.getFragment());
            return newUri.toString();
        } catch (URISyntaxException ignored) {
        }
        return url;
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return null;
    }
}
