/*
 * success gets the parsed reply as Object; fail gets the code, message and error kind.
 */
package com.zaltatro.fanxing.pro.network;

import com.zaltatro.fanxing.pro.protocol.StreamError;

public interface RequestCallback<T> {
    void success(Object result);

    void fail(int errCode, String errMsg, StreamError error);
}
