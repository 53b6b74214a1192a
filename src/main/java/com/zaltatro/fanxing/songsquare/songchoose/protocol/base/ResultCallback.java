/*
 * Reports an asynchronous result: the value on success, or the code, message and StreamError on
 * failure.
 */
package com.zaltatro.fanxing.songsquare.songchoose.protocol.base;

import com.zaltatro.fanxing.pro.protocol.StreamError;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg, StreamError error);
}
