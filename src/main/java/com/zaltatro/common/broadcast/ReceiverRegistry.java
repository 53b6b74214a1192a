/*
 * Registers and unregisters broadcast receivers on the application context held by
 * KGCommonApplication, so its onCreate must have run first.
 */
package com.zaltatro.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.zaltatro.common.app.KGCommonApplication;

/** Registers broadcast receivers on the application context; unregistering twice is harmless. */
public class ReceiverRegistry {

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        KGCommonApplication.getContext().registerReceiver(receiver, filter);
    }

    /**
     * Same as register; unregisterReceiver likewise hands on to unregister.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it makes a repeated call do nothing.
        try {
            KGCommonApplication.getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered (any more)
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }
}
