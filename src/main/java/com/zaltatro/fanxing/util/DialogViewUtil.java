package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Sizes a bottom sheet's content to the screen width. */
public class DialogViewUtil {
    public static void adjustContentView(View contentView, Activity activity) {
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
