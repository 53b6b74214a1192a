package com.zaltatro.fanxing.allinone.watch.liveroominone.config;

import com.zaltatro.fanxing.allinone.watch.liveroominone.data.LiveRoomManager;

public class LiveRoomConfig {
    /** The user is in a live room. */
    public static boolean isLiveMode() {
        return LiveRoomManager.isInLiveRoom();
    }
}
