/*
 * Static network check that passes the context straight to ContextUtil.isNetworkAvailable.
 */
package com.zaltatro.common.utils;

import android.content.Context;

import com.zaltatro.fanxing.util.ContextUtil;

/** Whether the device is online. */
public final class NetworkStatus {
    private NetworkStatus() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return ContextUtil.isNetworkAvailable(context);
    }
}
