/*
 * Reports whether the device has a connected active network, and holds the code and text for the
 * no-network case.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /** The error a load reports when the device has no network. */
    public static final int NO_NETWORK = 100000;
    public static final String NO_NETWORK_MSG = "当前没有网络,请检查网络设置";

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both give false; a connected
        // network does not show that the server is reachable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
