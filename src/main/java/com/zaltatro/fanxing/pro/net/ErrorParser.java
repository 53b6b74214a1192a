package com.zaltatro.fanxing.pro.net;

import com.zaltatro.fanxing.core.common.http.ApiReply;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/**
 * What a request's exception means: a failed connection or an unreadable reply, both network
 * errors; the code is the HTTP status when one came, else the network error code.
 */
public final class ErrorParser {
    private ErrorParser() {
    }

    public static StreamError parseError(Exception exception) {
        return exception == null ? StreamError.SERVER_ERROR : StreamError.NETWORK_ERROR;
    }

    public static int parseErrorCode(Exception exception, int statusCode) {
        return statusCode > 0 ? statusCode : ApiReply.NETWORK_ERROR_CODE;
    }
}
