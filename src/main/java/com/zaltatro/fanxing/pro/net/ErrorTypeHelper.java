package com.zaltatro.fanxing.pro.net;

import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/** The APM error type of a failure ("E2" server, "E1" otherwise). */
public final class ErrorTypeHelper {
    private ErrorTypeHelper() {
    }

    public static String getErrorType(StreamError error) {
        return BaseProtocol.getErrorType(error);
    }
}
