/*
 * Answers whether the user is in a room, and which one, by delegating to LiveRoomManager, which
 * reads LiveRoomState.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.data;

public class LiveRoomInfo {
    public static boolean isInRoom() {
        return LiveRoomManager.isInLiveRoom();
    }

    /**
     * Narrows LiveRoomState's long room id to int through LiveRoomManager.
     */
    public static int getRoomId() {
        return LiveRoomManager.getRoomId();
    }
}
