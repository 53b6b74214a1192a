package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** The app's runtime facts (context, app id, platform) and opening a web page. */
public class AppRuntime extends AppEnv {

    public static Context getAppContext() {
        return getContext();
    }

    public static int getStdPlat() {
        return getPlatform();
    }

    /** Opens the link in the device's browser; returns false when nothing can show it. */
    public static boolean openWebPage(Context context, String url, boolean fullScreen, boolean showTitle) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            FxLog.e(e);
            return false;
        }
    }
}
