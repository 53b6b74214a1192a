package com.zaltatro.fanxing.allinone.user.medal;

import android.content.Context;

import com.zaltatro.fanxing.user.MainSdkProxy;

/** Stand-in: the medal page is a page of the larger app; opening it is recorded by MainSdkProxy. */
public final class MedalPageHelper {
    private MedalPageHelper() {
    }

    public static void open(Context context, int from) {
        MainSdkProxy.getInstance().openMedalWall(null, 0, 0, from, null);
    }
}
