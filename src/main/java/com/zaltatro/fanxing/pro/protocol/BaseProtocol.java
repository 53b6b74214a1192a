package com.zaltatro.fanxing.pro.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import org.apache.http.Header;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request of the API: parameters set with put() go out as a form POST (or a GET query) to the
 * URL given, or to its config key's URL; the reply's data reaches the handler in its type.
 */
public class BaseProtocol {
    protected Context context;
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private boolean mGetMethod;
    private boolean mRetry;
    private boolean mSecure;

    public BaseProtocol(Context context) {
        this.context = context;
    }

    public void put(String name, Object value) {
        mParams.put(name, value);
    }

    /** A list parameter goes out as its items joined by commas. */
    public void putList(String name, List<?> values) {
        mParams.put(name, values == null ? "" : TextUtils.join(",", values));
    }

    public void setGetMethod(boolean getMethod) {
        mGetMethod = getMethod;
    }

    public void setHeader(Header[] headers) {
        for (Header h : headers) {
            if (h.getValue() != null) {
                mHeaders.put(h.getName(), h.getValue());
            }
        }
    }

    protected void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /** A request that is sent once more when its first try meets a network error. */
    public void setIsRetRequest(boolean retry) {
        mRetry = retry;
    }

    /** The request goes over https whatever scheme its URL names. */
    public void setEnableSSA(boolean secure) {
        mSecure = secure;
    }

    public void setCacheEnabled(boolean enabled) {
        if (enabled) {
            mHeaders.remove("Cache-Control");
        } else {
            mHeaders.put("Cache-Control", "no-cache");
        }
    }

    public static String getErrorType(StreamError error) {
        return error == StreamError.SERVER_ERROR ? "E2" : "E1";
    }

    protected void request(ConfigKey key, String url, ResponseHandler<?> handler) {
        if (TextUtils.isEmpty(url)) {
            url = ConfigManager.getInstance().getUrl(key);
        }
        if (mSecure && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
        send(url, handler, mRetry);
    }

    private void send(final String url, final ResponseHandler<?> handler, final boolean retry) {
        ApiReply.send(mGetMethod ? "GET" : "POST", url, new LinkedHashMap<>(mParams), null, new LinkedHashMap<>(mHeaders),
                handler.getType(), new ApiReply.Listener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object data, long serverTime) {
                        ((ResponseHandler<Object>) handler).success(data, serverTime);
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        handler.fail(code, msg, StreamError.SERVER_ERROR);
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        if (retry) {
                            send(url, handler, false);
                        } else {
                            handler.fail(ApiReply.NETWORK_ERROR_CODE, msg, StreamError.NETWORK_ERROR);
                        }
                    }
                });
    }
}
