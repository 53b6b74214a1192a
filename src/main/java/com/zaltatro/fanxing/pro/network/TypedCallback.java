package com.zaltatro.fanxing.pro.network;

/** A reply handler whose data arrives as Object, already parsed into the type given. */
public abstract class TypedCallback<T> extends JsonResponseHandler<Object> {
    @SuppressWarnings("unchecked")
    public TypedCallback(Class<T> type) {
        super((Class<Object>) (Class<?>) type);
    }
}
