package com.zaltatro.fanxing.pro.base;

/**
 * A reply handler (made with the data's class, its data arriving in success(Object, long)) that
 * also serves as a request class's result callback (success(T)).
 */
public abstract class ProtocolCallback<T> extends com.zaltatro.fanxing.pro.protocol.ResponseHandler<Object> {
    public ProtocolCallback() {
        super(Object.class);
    }

    public ProtocolCallback(Class<T> type) {
        super(type);
    }

    public void success(T result) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Object response, long time) {
        success((T) response);
    }
}
