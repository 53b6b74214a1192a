package com.zaltatro.fanxing.allinone.network.error;

/** Which server errors of the short video service carry a message fit to show the user. */
public class ErrorCodeHelper {
    public static boolean isShowServerShortVideoErrorMessage(Integer errorCode) {
        return errorCode != null && errorCode >= 1100000 && errorCode < 1200000;
    }
}
