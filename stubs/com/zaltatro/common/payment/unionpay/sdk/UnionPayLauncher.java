package com.zaltatro.common.payment.unionpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the UnionPay control (a billing service that can't be had). startPay hands the
 * activity an onActivityResult(10, ...) with pay_result "cancel", or the answer a test set with
 * setNextResult ("success", "fail", "cancel").
 */
public class UnionPayLauncher {
    public static final int REQUEST_CODE = 10;
    private static volatile String sNextResult;
    private static volatile String sLastTn;

    /** For tests only: the pay_result of the next startPay. */
    public static void setNextResult(String payResult) {
        sNextResult = payResult;
    }

    public static String getLastTn() {
        return sLastTn;
    }

    public static void startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        sLastTn = tn;
        String next = sNextResult;
        sNextResult = null;
        final Intent data = new Intent().putExtra("pay_result", next != null ? next : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
