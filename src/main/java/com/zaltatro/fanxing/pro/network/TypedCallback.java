package com.zaltatro.fanxing.pro.network;

import com.zaltatro.fanxing.pro.protocol.ResponseHandler;

/** A reply handler whose data arrives as Object, already parsed into the type given. */
public abstract class TypedCallback<T> extends ResponseHandler<Object> {
    public TypedCallback(Class<T> type) {
        super(type);
    }
}
