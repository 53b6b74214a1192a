package com.zaltatro.fanxing.allinone.watch.browser.event;

import com.zaltatro.fanxing.allinone.sdk.main.browser.WebDialogParams;

/**
 * A web page asks the current page to open url in its browser dialog.
 */
public class GetCommonWebUrlEvent {
    public String url;
    public WebDialogParams params;

    public GetCommonWebUrlEvent(String url, WebDialogParams params) {
        this.url = url;
        this.params = params;
    }
}
