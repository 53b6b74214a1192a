/*
 * Wraps the StreamError of one failed request.
 */
package com.zaltatro.fanxing.pro.callback;

import com.zaltatro.fanxing.pro.protocol.StreamError;

/**
 * Why a request failed.
 */
public class ResponseInfo {
    public final StreamError error;

    public ResponseInfo(StreamError error) {
        this.error = error;
    }
}
