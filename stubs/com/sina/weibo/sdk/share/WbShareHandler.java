package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share handler (the Weibo client can't be had). Installed means the
 * package com.sina.weibo is installed; a shared message is kept as the last one sent.
 */
public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static WeiboMultiMessage sLastMessage;
    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public boolean isWbAppInstalled() {
        try {
            mActivity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        sLastMessage = message;
    }

    public static WeiboMultiMessage getLastMessage() {
        return sLastMessage;
    }
}
