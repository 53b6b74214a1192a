package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

/** Opens a link of the app's pages; web addresses open through WebPageLauncher. */
public final class UrlRouter {
    private UrlRouter() {
    }

    public static void open(Context context, String url) {
        WebPageLauncher.open(context, url, false, false);
    }
}
