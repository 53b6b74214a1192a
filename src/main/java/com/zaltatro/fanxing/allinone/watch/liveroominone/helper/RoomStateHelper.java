/*
 * Tests room membership directly on LiveRoomState: true while its room id is positive.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;

public final class RoomStateHelper {
    private RoomStateHelper() {
    }

    public static boolean isInRoom() {
        return LiveRoomState.getRoomId() > 0;
    }
}
