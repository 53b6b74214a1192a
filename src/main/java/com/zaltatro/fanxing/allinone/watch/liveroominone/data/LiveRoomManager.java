package com.zaltatro.fanxing.allinone.watch.liveroominone.data;

import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;

/** The live room the user is in, as LiveRoomState holds it; party rooms are entered with source 23. */
public class LiveRoomManager {
    static final int PARTY_ROOM_SOURCE = 23;

    public static boolean isInLiveRoom() {
        return LiveRoomState.getRoomId() > 0;
    }

    public static boolean isInPartyRoom() {
        return isInLiveRoom() && LiveRoomState.getRoomSource() == PARTY_ROOM_SOURCE;
    }

    public static int getRoomId() {
        return (int) LiveRoomState.getRoomId();
    }

    public static long getRoomOwnerId() {
        return LiveRoomState.getStarKugouId();
    }

    /** Whether the room shows in landscape; the message center's pages are portrait. */
    public static boolean getScreenMode() {
        return false;
    }
}
