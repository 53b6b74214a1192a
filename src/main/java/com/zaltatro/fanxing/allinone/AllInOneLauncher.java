package com.zaltatro.fanxing.allinone;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.user.subscribe.SubscribeManagerActivity;

/** Opens the module's screens from other pages. */
public class AllInOneLauncher {
    private static final AllInOneLauncher INSTANCE = new AllInOneLauncher();

    public static AllInOneLauncher getInstance() {
        return INSTANCE;
    }

    /** The live-start reminder list (SubscribeManagerActivity) with the caller's arguments. */
    public void startReminderListPage(Context context, Bundle args) {
        SubscribeManagerActivity.start(context, args);
    }
}
