package com.zaltatro.fanxing.allinone.browser.h5.wrapper;

/** Stand-in: the larger app's web view, as its browser hands it out. */
public interface WebViewWrapper {
    void loadUrl(String url);
}
