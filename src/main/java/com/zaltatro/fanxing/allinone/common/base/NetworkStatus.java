/*
 * Reports whether a network is connected, using ConnectivityManager's active network info.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.app.KGCommonApplication;

public class NetworkStatus {
    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) KGCommonApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, giving false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
