package com.zaltatro.fanxing.pro.base;

/** A handler whose data arrives as Object, already parsed into the type given. */
public abstract class ResponseHandler<T> extends com.zaltatro.fanxing.pro.protocol.ResponseHandler<Object> {
    public ResponseHandler(Class<T> type) {
        super(type);
    }
}
