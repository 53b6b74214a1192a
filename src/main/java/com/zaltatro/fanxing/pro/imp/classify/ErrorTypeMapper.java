/*
 * Returns, unchanged, the type code that BaseProtocol.getErrorType gives for a StreamError.
 */
package com.zaltatro.fanxing.pro.imp.classify;

import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.StreamError;

public final class ErrorTypeMapper {
    private ErrorTypeMapper() {
    }

    public static String getTypeCode(StreamError error) {
        return BaseProtocol.getErrorType(error);
    }
}
