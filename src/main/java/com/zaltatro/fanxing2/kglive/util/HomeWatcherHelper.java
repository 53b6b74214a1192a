/*
 * Owns a HomeWatcherReceiver created at construction and registers it for
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcasts in startWatching, then unregisters it in stopWatching.
 * The listener is handed to the receiver only inside startWatching, so it must be set before that
 * call.
 */
package com.zaltatro.fanxing2.kglive.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听home和recent按键点击的Helper类
 */
public class HomeWatcherHelper
{
    private Context context;
    private HomeWatcherReceiver homeWatcher;
    private HomeWatcherReceiver.OnHomePressedListener onHomePressedListener;

    public HomeWatcherHelper(Context context)
    {
        this.context = context;
        initReceiver();
    }

    public void setOnHomePressedListener(HomeWatcherReceiver.OnHomePressedListener onHomePressedListener)
    {
        // The receiver only sees this listener at the next startWatching call.
        this.onHomePressedListener = onHomePressedListener;
    }

    private void initReceiver()
    {
        homeWatcher = new HomeWatcherReceiver(context);
    }

    public void startWatching()
    {
        if (null != homeWatcher)
        {
            homeWatcher.setOnHomePressedListener(onHomePressedListener);
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeWatcher, filter);
        }
    }

    public void stopWatching()
    {
        if (null != homeWatcher)
        {
            // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so this call must follow a startWatching.
            context.unregisterReceiver(homeWatcher);
        }
    }
}
