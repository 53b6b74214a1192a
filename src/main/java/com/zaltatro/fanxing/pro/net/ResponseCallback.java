package com.zaltatro.fanxing.pro.net;

/** Callbacks of the request layers under this name (ObjectCallback parses the reply). */
public abstract class ResponseCallback<T> extends com.zaltatro.fanxing.pro.protocol.ObjectCallback<T> {
    public ResponseCallback(Class<T> type) {
        super(type);
    }
}
