package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.SystemUtils;

/**
 * Stand-in for the QQ SDK (the QQ client and its SDK can't be had). A share with the QQ client
 * installed completes at once and reports onComplete to the caller's listener; without it, onError.
 */
public class Tencent {
    private final Context mContext;

    private Tencent(Context context) {
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        report(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        report(activity, params, listener);
    }

    private void report(final Activity activity, final Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SystemUtils.checkMobileQQ(activity != null ? activity : mContext)) {
                    listener.onComplete(params);
                } else {
                    listener.onError(new UiError(-6, "QQ not installed", null));
                }
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
