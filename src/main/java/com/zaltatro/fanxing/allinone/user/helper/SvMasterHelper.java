/*
 * Opens a fixed web page through MainSdkProxy, passing the caller's source number as the value of
 * the page's source query parameter.
 */
package com.zaltatro.fanxing.allinone.user.helper;

import android.app.Activity;

import com.zaltatro.fanxing.user.MainSdkProxy;

/**
 * The short-video master programme's page.
 */
public final class SvMasterHelper {
    private static final String URL = "https://mobile.example/cterm/sv-master/m/views/index.html?source=";

    private SvMasterHelper() {
    }

    public static void open(Activity activity, int source) {
        MainSdkProxy.getInstance().openUrl(activity, URL + source);
    }
}
