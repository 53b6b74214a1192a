package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.LiveRoomHelper;

public final class RoomStateHelper {
    private RoomStateHelper() {
    }

    public static boolean isInRoom() {
        return LiveRoomHelper.getInstance().getRoomId() > 0;
    }
}
