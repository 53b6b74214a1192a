package com.zaltatro.fanxing.pro.protocol;

/** A handler whose data arrives as Object, already parsed into the type given. */
public abstract class ObjectCallback<T> extends ResponseHandler<Object> {
    public ObjectCallback(Class<T> type) {
        super(type);
    }
}
