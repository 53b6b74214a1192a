package com.zaltatro.fanxing.util;

import android.app.Activity;

import com.zaltatro.fanxing.user.MainSdkProxy;

/** Opens a web page in the host's browser. */
public final class BrowserLauncher {
    private BrowserLauncher() {
    }

    public static void open(Activity activity, String title, String url, boolean showTitle) {
        MainSdkProxy.getInstance().openBrowser(activity, title, url, showTitle, "/KugouBrowser", true);
    }
}
