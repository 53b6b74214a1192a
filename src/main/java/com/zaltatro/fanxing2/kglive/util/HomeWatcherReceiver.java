/*
 * Turns close-system-dialogs broadcasts into calls on one listener, chosen by the intent's reason
 * extra.
 */
package com.zaltatro.fanxing2.kglive.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the close-system-dialogs broadcast: reason "homekey" is a home press, "recentapps" a
 * press of the recent-apps key.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String REASON = "reason";
    private static final String REASON_HOME = "homekey";
    private static final String REASON_RECENT = "recentapps";

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private OnHomePressedListener mListener;

    /** The helper registers it on this context. */
    public HomeWatcherReceiver(Context context) {
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, or for any other action, the broadcast is ignored.
        if (mListener == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        // A missing reason, or any reason other than the two known ones, calls nothing.
        String reason = intent.getStringExtra(REASON);
        if (REASON_HOME.equals(reason)) {
            mListener.onHomePressed();
        } else if (REASON_RECENT.equals(reason)) {
            // The recent-apps key is reported as onHomeLongPressed.
            mListener.onHomeLongPressed();
        }
    }
}
