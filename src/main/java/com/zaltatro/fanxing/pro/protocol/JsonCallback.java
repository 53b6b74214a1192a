/*
 * Only passes the reply type on to ResponseHandler.
 */
package com.zaltatro.fanxing.pro.protocol;

public abstract class JsonCallback<T> extends ResponseHandler<T> {
    public JsonCallback(Class<T> type) {
        super(type);
    }
}
