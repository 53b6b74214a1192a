package com.zaltatro.fanxing.allinone.browser;

import com.zaltatro.fanxing.allinone.browser.h5.H5Message;

/** Stand-in: what the larger app's embedded browser reports (a page's JS command, its load end or error). */
public abstract class BrowserCallback {
    public void onMessage(H5Message message) {
    }

    public void onPageFinished() {
    }

    public void onReceivedError(int code) {
    }
}
