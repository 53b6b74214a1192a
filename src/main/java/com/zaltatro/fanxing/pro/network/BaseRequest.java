package com.zaltatro.fanxing.pro.network;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the mobile API: parameters set with put() go out as a form POST (or a GET query);
 * the reply's data reaches the handler parsed into its type.
 */
public class BaseRequest {
    protected Context mContext;
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private boolean mGetMethod;
    private boolean mMobileLiveRequest;

    public BaseRequest(Context context) {
        mContext = context;
    }

    public void put(String name, Object value) {
        mParams.put(name, value);
    }

    public void setGetMethod(boolean getMethod) {
        mGetMethod = getMethod;
    }

    /** Mobile-live endpoints identify the logged-in user by headers. */
    public void setMobileLiveRequest(boolean mobileLiveRequest) {
        mMobileLiveRequest = mobileLiveRequest;
    }

    protected void request(ConfigKey key, String url, final JsonResponseHandler<?> handler) {
        if (TextUtils.isEmpty(url)) {
            url = ConfigManager.getInstance().getUrl(key);
        }
        Map<String, String> headers = null;
        if (mMobileLiveRequest) {
            headers = new HashMap<>();
            headers.put("kugouId", String.valueOf(GlobalUser.getKugouId()));
            if (GlobalUser.getToken() != null) {
                headers.put("token", GlobalUser.getToken());
            }
        }
        ApiReply.send(mGetMethod ? "GET" : "POST", url, new LinkedHashMap<>(mParams), null, headers, handler.getType(), new ApiReply.Listener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data, long serverTime) {
                ((JsonResponseHandler<Object>) handler).success(data, serverTime);
            }

            @Override
            public void onServerError(int code, String msg) {
                handler.fail(code, msg, StreamError.SERVER_ERROR);
            }

            @Override
            public void onNetworkError(String msg) {
                handler.fail(ApiReply.NETWORK_ERROR_CODE, msg, StreamError.NETWORK_ERROR);
            }
        });
    }
}
