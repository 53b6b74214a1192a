/*
 * Adapts the StreamError failure of JsonResponseHandler into one carrying a ResponseInfo, so
 * subclasses implement only the fail that takes ResponseInfo.
 */
package com.zaltatro.fanxing.pro.callback;

import com.zaltatro.fanxing.pro.network.JsonResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/**
 * A reply handler whose failure comes with a ResponseInfo.
 */
public abstract class JsonCallback<T> extends JsonResponseHandler<T> {
    public JsonCallback(Class<T> type) {
        super(type);
    }

    public abstract void fail(int errorCode, String errorMessage, ResponseInfo info);

    @Override
    public void fail(int errorCode, String errorMessage, StreamError error) {
        // A new ResponseInfo wraps the error on each failure.
        fail(errorCode, errorMessage, new ResponseInfo(error));
    }
}
