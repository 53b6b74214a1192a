package com.zaltatro.fanxing.pro.base;

/** A handler whose data arrives as Object, already parsed into the type given. */
public abstract class ProtocolCallback<T> extends com.zaltatro.fanxing.pro.protocol.ResponseHandler<Object> {
    public ProtocolCallback(Class<T> type) {
        super(type);
    }
}
