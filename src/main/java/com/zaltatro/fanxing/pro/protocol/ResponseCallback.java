package com.zaltatro.fanxing.pro.protocol;

/** A handler whose data arrives as Object, already parsed into the type given. */
public abstract class ResponseCallback<T> extends ResponseHandler<Object> {
    public ResponseCallback(Class<T> type) {
        super(type);
    }
}
