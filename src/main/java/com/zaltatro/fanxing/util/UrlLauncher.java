package com.zaltatro.fanxing.util;

import android.content.Context;

/** Opens a page by its URL (WebPageLauncher); a null title leaves the page's own. */
public final class UrlLauncher {
    private UrlLauncher() {
    }

    public static void launch(Context context, String title, String url) {
        WebPageLauncher.open(context, title, url);
    }
}
