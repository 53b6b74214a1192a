package com.zaltatro.fanxing.allinone.sdk.main.browser;

/**
 * The larger app's browser embedded in a page (not part of this module; see MainSdkProxy).
 */
public interface BrowserDelegate {
    void setVisible(boolean visible);

    void detachView();

    void onDestroy();
}
