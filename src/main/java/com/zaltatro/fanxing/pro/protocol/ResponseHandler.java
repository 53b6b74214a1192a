package com.zaltatro.fanxing.pro.protocol;

import java.lang.reflect.Type;

/**
 * Receives one reply of a request layer: success gets the reply's data parsed into the handler's
 * type with the reply's server time; fail gets a server error's code and message, or a network
 * error. The root of the request layers' handlers.
 */
public abstract class ResponseHandler<T> {
    private final Type mType;

    public ResponseHandler(Class<?> type) {
        mType = type;
    }

    public ResponseHandler(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public abstract void success(T response, long time);

    public abstract void fail(int errCode, String errMsg, StreamError error);
}
