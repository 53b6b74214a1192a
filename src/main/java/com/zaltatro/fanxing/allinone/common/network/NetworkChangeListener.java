package com.zaltatro.fanxing.allinone.common.network;

import android.net.NetworkInfo;

/** Told when the connection changes. */
public abstract class NetworkChangeListener {
    public void onNetworkChanged(NetworkInfo info) {
    }
}
