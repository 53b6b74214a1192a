package com.zaltatro.android.app.flexowebview;

import android.content.Context;

import com.zaltatro.fanxing.user.MainSdkProxy;

/**
 * Stand-in for the larger app's web screen (its in-app browser is not part of this module): the
 * page opens as MainSdkProxy opens web pages, in the system browser.
 */
public class KugouWebUtils {
    public static void startWebActivity(Context context, String title, String url) {
        MainSdkProxy.getInstance().openUrl(context, url);
    }
}
