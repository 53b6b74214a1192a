package com.zaltatro.fanxing.allinone.common.network.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Posts a JSON body and reads the reply by the keys the subclass names: success when the code key
 * holds the success code (the data key's value then reaches onSuccess as text), else a failure with
 * the error keys' code and message; no reply or an unreadable one is a network error.
 */
public class BaseJsonProtocol {
    protected final Context mContext;
    private String mCodeKey = "code";
    private String mDataKey = "data";
    private int mSuccessCode;
    private String mErrorCodeKey = "code";
    private String mErrorMsgKey = "msg";

    public interface ResultListener {
        void onSuccess(String data);

        void onFail(int errCode, String msg);

        void onNetworkError();
    }

    public BaseJsonProtocol(Context context) {
        mContext = context;
    }

    public void setCodeKey(String key) {
        mCodeKey = key;
    }

    public void setDataKey(String key) {
        mDataKey = key;
    }

    public void setSuccessCode(int code) {
        mSuccessCode = code;
    }

    public void setErrorCodeKey(String key) {
        mErrorCodeKey = key;
    }

    public void setErrorMsgKey(String key) {
        mErrorMsgKey = key;
    }

    protected void postRequest(String url, JSONObject params, final ResultListener listener) {
        HttpTransport.enqueue("POST", url, null, params.toString(), null, new HttpTransport.Callback() {
            @Override
            public void onResponse(int httpCode, String body) {
                JsonObject reply;
                int code;
                try {
                    reply = JsonParser.parseString(body).getAsJsonObject();
                    code = reply.get(mCodeKey).getAsInt();
                } catch (RuntimeException e) {
                    listener.onNetworkError();
                    return;
                }
                if (code == mSuccessCode) {
                    JsonElement data = reply.get(mDataKey);
                    listener.onSuccess(data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString());
                } else {
                    JsonElement msg = reply.get(mErrorMsgKey);
                    listener.onFail(reply.has(mErrorCodeKey) ? reply.get(mErrorCodeKey).getAsInt() : -1,
                            msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onNetworkError();
            }
        });
    }
}
