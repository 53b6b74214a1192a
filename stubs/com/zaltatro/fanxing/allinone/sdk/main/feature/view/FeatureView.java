package com.zaltatro.fanxing.allinone.sdk.main.feature.view;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the larger app's feature tip bubble: the tip text shows as a toast.
 */
public class FeatureView {
    private final Activity activity;
    private Toast toast;

    public FeatureView(Activity activity, int type) {
        this.activity = activity;
    }

    public void show(String logoUrl, String text) {
        release();
        toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
