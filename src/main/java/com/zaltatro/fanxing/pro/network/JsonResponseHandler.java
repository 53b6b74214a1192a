/*
 * Only passes the reply type on to ResponseHandler.
 */
package com.zaltatro.fanxing.pro.network;

import com.zaltatro.fanxing.pro.protocol.ResponseHandler;

public abstract class JsonResponseHandler<T> extends ResponseHandler<T> {
    public JsonResponseHandler(Class<T> type) {
        super(type);
    }
}
