package com.zaltatro.fanxing.util;

import android.app.Activity;

/** Tips under this name (ContextUtil shows them). */
public class TipUtils {
    public static void showLoginExpiredTip(Activity activity) {
        ContextUtil.showReLoginTips(activity);
    }

    /** True with a network; without one, shows the no-network tip. */
    public static boolean checkWithTip(Activity activity) {
        if (ContextUtil.isNetworkAvailable(activity)) {
            return true;
        }
        NetworkTips.showNoNetwork(activity);
        return false;
    }
}
