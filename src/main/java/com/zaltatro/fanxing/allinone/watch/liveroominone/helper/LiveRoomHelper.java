package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;

public class LiveRoomHelper {
    /** An official channel room, where sharing to a WeChat friend is the plain kind. */
    public static boolean isRestrictedRoom() {
        return LiveRoomState.isOfficialChannelRoom();
    }
}
