package com.zaltatro.fanxing.util;

import android.app.Activity;

/** Opens a web page of the app (see WebPageLauncher). */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /** fullScreen asks the browser for the whole screen. */
    public static void openWebPage(Activity activity, String title, String url, boolean fullScreen) {
        WebPageLauncher.open(activity, title, url);
    }
}
