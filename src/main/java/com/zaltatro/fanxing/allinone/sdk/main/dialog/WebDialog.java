/*
 * Controls the host's web dialog: it takes parameters and user data, loads a URL, reports whether
 * it is showing or loading, and dismisses.
 */
package com.zaltatro.fanxing.allinone.sdk.main.dialog;

import com.zaltatro.fanxing.allinone.sdk.main.browser.WebDialogParams;

/**
 * The host app's web page dialog.
 */
public interface WebDialog {
    void setParams(WebDialogParams params);

    void setData(WebDialogData data);

    boolean isShowing();

    boolean isLoading();

    void loadUrl(String url);

    void dismiss();
}
