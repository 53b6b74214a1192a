/*
 * A subclass implements fail, overrides one onSuccess, and passes asCallback to a request; the
 * callback parses the reply and calls back into this object. By default the three-argument
 * onSuccess forwards to the two-argument one, so a subclass that has no use for the count
 * overrides only the shorter form.
 */
package com.zaltatro.shortvideo.protocol;

import com.google.gson.Gson;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one page of a short video list reply: whether a next page follows, the items and their
 * total count, under the given keys ("hasNext", "list", "count" unless told otherwise).
 */
public abstract class PageProtocolResponse<T> {
    /**
     * One Gson serves every instance, which is fine because a built Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();
    private final Type mListType;
    private final String mHasNextKey;
    private final String mListKey;
    private final String mCountKey;

    public PageProtocolResponse(Class<T> itemClass, Type listType) {
        this(itemClass, listType, "hasNext", "list", "count");
    }

    public PageProtocolResponse(Class<T> itemClass, Type listType, String hasNextKey, String listKey, String countKey) {
        mListType = listType;
        mHasNextKey = hasNextKey;
        mListKey = listKey;
        mCountKey = countKey;
    }

    public abstract void fail(int errorCode, String errorMsg, StreamError streamError);

    public void onSuccess(boolean hasNext, List<T> list) {
    }

    public void onSuccess(boolean hasNext, List<T> list, int count) {
        onSuccess(hasNext, list);
    }

    /** The callback of the request that hands its reply to this response. */
    public StringCallback asCallback() {
        return new StringCallback() {
            @Override
            public void onSuccess(String data) {
                List<T> list;
                JSONObject page;
                try {
                    page = new JSONObject(data);
                    JSONArray items = page.optJSONArray(mListKey);
                    // A list key that is absent or not an array gives an empty list rather than a
                    // failure.
                    list = items == null ? new ArrayList<T>() : GSON.<List<T>>fromJson(items.toString(), mListType);
                } catch (Exception e) {
                    // Malformed JSON, or items Gson cannot map, become a NETWORK_ERROR failure
                    // with code 0 and an empty message.
                    fail(0, "", StreamError.NETWORK_ERROR);
                    return;
                }
                // Parsing ends before the subclass callback, so an exception thrown inside
                // onSuccess is not turned into fail. hasNext is true only for JSON true or the
                // number 1; the string "true" or the number 2 count as false. An absent count
                // gives 0.
                Object hasNext = page.opt(mHasNextKey);
                PageProtocolResponse.this.onSuccess(Boolean.TRUE.equals(hasNext) || Integer.valueOf(1).equals(hasNext), list, page.optInt(mCountKey));
            }

            @Override
            public void onFail(Integer code, String msg) {
                fail(code == null ? 0 : code, msg, StreamError.SERVER_ERROR);
            }

            @Override
            public void onNetworkError() {
                fail(0, NETWORK_ERROR_MSG, StreamError.NETWORK_ERROR);
            }
        };
    }
}
