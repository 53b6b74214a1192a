/*
 * Sends a request through HttpTransport.enqueue and turns its reply into a listener call on the
 * main thread. The HTTP status is not consulted: any body that arrives goes to deliver, which
 * reads the envelope's code and converts data to the caller's type with convert. A transport
 * IOException skips deliver and becomes onNetworkError.
 */
package com.zaltatro.fanxing.core.common.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads the API's reply envelope {"code":0,"msg":"","data":...} for every request layer: code 0
 * hands the data, parsed into the caller's type, to onSuccess; another code is a server error;
 * a failed connection or an unreadable reply is a network error.
 */
public final class ApiReply {
    public static final int NETWORK_ERROR_CODE = 0;
    private static final Gson GSON = new Gson();

    public interface Listener {
        void onSuccess(Object data, long serverTime);

        void onServerError(int code, String msg);

        void onNetworkError(String msg);
    }

    private ApiReply() {
    }

    public static void send(String method, String url, Map<String, ?> params, String jsonBody, Map<String, String> headers,
            final Type type, final Listener listener) {
        HttpTransport.enqueue(method, url, params, jsonBody, headers, new HttpTransport.Callback() {
            @Override
            public void onResponse(int httpCode, String body) {
                deliver(body, type, listener);
            }

            @Override
            public void onFailure(IOException e) {
                // String.valueOf turns a null exception message into the text "null".
                listener.onNetworkError(String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Example: {"code":0,"data":{"a":1},"servertime":17} with type JsonElement gives
     * onSuccess({"a":1}, 17); {"code":5,"msg":null} gives onServerError(5, ""); a body that is not
     * a JSON object, has no code, or has a code that is not a number gives
     * onNetworkError("unreadable reply").
     */
    static void deliver(String body, Type type, Listener listener) {
        JsonObject reply;
        Object data;
        try {
            reply = JsonParser.parseString(body).getAsJsonObject();
            if (!reply.has("code")) {
                throw new IllegalStateException("no code");
            }
            int code = reply.get("code").getAsInt();
            if (code != 0) {
                listener.onServerError(code, reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "");
                return;
            }
            // Absent or null data with code 0 reaches onSuccess as null; a JSONException or Gson
            // failure inside convert is caught below and reported as an unreadable reply.
            data = convert(reply.get("data"), type);
        } catch (RuntimeException e) {
            listener.onNetworkError("unreadable reply");
            return;
        }
        long time;
        try {
            // servertime passes through as given; when it is missing or not a number, the local
            // clock in milliseconds is used instead.
            time = reply.has("servertime") ? reply.get("servertime").getAsLong() : System.currentTimeMillis();
        } catch (RuntimeException e) {
            time = System.currentTimeMillis();
        }
        // Called after the try, so an exception the listener throws here is not reported as
        // onNetworkError.
        listener.onSuccess(data, time);
    }

    /** The data in the caller's type: text as it stands for String, else parsed by Gson. */
    public static Object convert(JsonElement data, Type type) {
        // A null type also yields null, so the data is dropped.
        if (data == null || data.isJsonNull() || type == null) {
            return null;
        }
        if (type == String.class) {
            // Example: data "abc" gives abc without quotes, while {"a":1} gives its JSON text.
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        if (type == JsonElement.class) {
            return data;
        }
        try {
            if (type == JSONObject.class) {
                return new JSONObject(data.toString());
            }
            if (type == JSONArray.class) {
                return new JSONArray(data.toString());
            }
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
        return GSON.fromJson(data, type);
    }
}
