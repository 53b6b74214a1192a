package com.zaltatro.fanxing.pro.net;

/**
 * Server error codes about the account itself (10010: the account is frozen), which a screen
 * shows in a dialog rather than as a passing message.
 */
public final class ErrorCodeHelper {
    public static final int ACCOUNT_FROZEN = 10010;

    private ErrorCodeHelper() {
    }

    public static boolean needShowErrorDialog(int errorCode) {
        return errorCode == ACCOUNT_FROZEN;
    }

    /** Whether the failure goes on to the screen's handler, which shows such codes. */
    public static boolean shouldDispatch(int errorCode) {
        return needShowErrorDialog(errorCode);
    }
}
