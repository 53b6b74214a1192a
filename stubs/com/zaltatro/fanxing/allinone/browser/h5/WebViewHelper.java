package com.zaltatro.fanxing.allinone.browser.h5;

import com.zaltatro.fanxing.allinone.browser.h5.wrapper.WebViewWrapper;

/** Stand-in: the larger app's web view set-up before a JS call; this module has nothing to set up. */
public class WebViewHelper {
    public static void prepare(WebViewWrapper webView) {
    }
}
