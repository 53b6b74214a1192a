/*
 * Shows a short toast saying sharing was canceled, skipping null and finishing activities.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.widget.Toast;

public class ActivityHelper {
    public static void onShareCanceled(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
