/*
 * Only passes the reply type on to ResponseHandler.
 */
package com.zaltatro.fanxing.pro.net;

import com.zaltatro.fanxing.pro.protocol.ResponseHandler;

public abstract class JsonResultHandler<T> extends ResponseHandler<T> {
    public JsonResultHandler(Class<T> type) {
        super(type);
    }
}
