package com.zaltatro.fanxing.util;

import android.app.Activity;

/** Tips under this name (ContextUtil shows them). */
public class TipUtils {
    public static void showLoginExpiredTip(Activity activity) {
        ContextUtil.showReLoginTips(activity);
    }
}
