package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

/** Opens a user's page (source: where from; type: which tab). */
public class UserCardLauncher {
    public static void open(Context context, long kugouId, int source, int type) {
        Navigator.startUserProfile(context, kugouId, source, type);
    }
}
