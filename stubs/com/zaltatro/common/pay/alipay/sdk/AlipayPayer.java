package com.zaltatro.common.pay.alipay.sdk;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payer (a billing service that can't be had). pay() answers
 * "user cancelled" (resultStatus 6001) unless a test has set the next answer with setNextResult.
 */
public class AlipayPayer {
    public static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String sNextResult;

    public AlipayPayer(Activity activity) {
    }

    /** For tests only: the answer of the next pay() call, e.g. "resultStatus={9000};memo={};result={}". */
    public static void setNextResult(String result) {
        sNextResult = result;
    }

    public String pay(String orderInfo) {
        String result = sNextResult;
        sNextResult = null;
        return result != null ? result : CANCELLED;
    }
}
