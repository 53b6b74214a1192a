package com.zaltatro.fanxing.allinone.sdk.main.singerlevel;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog;

/**
 * Stand-in for the larger app's singer-level dialog: the web dialog showing the level page for
 * the user set with setData.
 */
public class SingerLevelDialog extends BrowserDialog {
    private SingerLevelData data;

    public SingerLevelDialog(Activity activity) {
        super(activity);
    }

    public void setData(SingerLevelData data) {
        this.data = data;
    }

    public SingerLevelData getData() {
        return data;
    }

    public void dismiss() {
        release();
    }
}
