/*
 * One shared monitor keeps its listeners in a list and, on the first register, registers one
 * connectivity broadcast receiver with the application context. Each broadcast passes the current
 * active network info, or null, to every listener.
 */
package com.zaltatro.fanxing.allinone.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners of connection changes. */
public class NetworkMonitor {
    private static final NetworkMonitor sInstance = new NetworkMonitor();
    private final List<NetworkChangeListener> mListeners = new ArrayList<>();
    private BroadcastReceiver mReceiver;

    public static NetworkMonitor getInstance() {
        return sInstance;
    }

    public synchronized void register(NetworkChangeListener listener) {
        // Duplicates are allowed: a listener added twice is called twice per change, and
        // unregister removes one copy.
        mListeners.add(listener);
        // Only the first register creates and registers the receiver; later calls just add to the
        // list.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // It loops over a copy, so a listener may register or unregister during its
                    // callback without breaking the loop.
                    for (NetworkChangeListener l : new ArrayList<>(mListeners)) {
                        l.onNetworkChanged(cm == null ? null : cm.getActiveNetworkInfo());
                    }
                }
            };
            KGCommonApplication.getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregister(NetworkChangeListener listener) {
        mListeners.remove(listener);
    }
}
