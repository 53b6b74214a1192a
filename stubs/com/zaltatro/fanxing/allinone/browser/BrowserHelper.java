package com.zaltatro.fanxing.allinone.browser;

import android.view.View;

import com.zaltatro.fanxing.allinone.browser.h5.wrapper.WebViewWrapper;

import org.json.JSONObject;

/** Stand-in: the larger app's embedded browser (a web view with its JS commands), not part of this module. */
public interface BrowserHelper {
    void setCallback(BrowserCallback callback);

    void attachView(View parent);

    void registerCmds(int[] cmds);

    void loadUrl(String url);

    void sendCallback(int cmd, String callback, String result);

    void handlePageJump(JSONObject params);

    WebViewWrapper getWebView();

    void destroy();
}
