package com.zaltatro.fanxing.pro.base;

import com.zaltatro.fanxing.pro.net.ErrorCodeHelper;

/** Codes about the account itself, which go on to the screen's handler (ErrorCodeHelper). */
public final class ErrorCodeUtils {
    private ErrorCodeUtils() {
    }

    public static boolean isGlobalError(int errorCode) {
        return ErrorCodeHelper.shouldDispatch(errorCode);
    }
}
