package com.zaltatro.fanxing.allinone.watch.liveroominone.data;

/**
 * Stand-in for the larger app's live-room state, which is not in this module. The song square
 * runs outside any live room, so there is no room publisher: 0.
 */
public final class LiveRoomData {
    private LiveRoomData() {
    }

    public static long getPublisherId() {
        return 0;
    }
}
