package com.zaltatro.fanxing.allinone.watch.liveroominone.state;

/**
 * The live room the user is in, as the live room reports it through enter and exit; all zero
 * while the user is in no room. roomType: 1 official channel room, 2 Kugou live (concert) room,
 * 3 AR live.
 */
public final class LiveRoomState {
    public static final int ROOM_TYPE_OFFICIAL_CHANNEL = 1;
    public static final int ROOM_TYPE_KUGOU_LIVE = 2;
    public static final int ROOM_TYPE_AR_LIVE = 3;

    private static long sRoomId;
    private static long sStarKugouId;
    private static int sRoomType;
    private static int sRoomSource;

    private LiveRoomState() {
    }

    public static synchronized void enter(long roomId, long starKugouId, int roomType, int roomSource) {
        sRoomId = roomId;
        sStarKugouId = starKugouId;
        sRoomType = roomType;
        sRoomSource = roomSource;
    }

    public static synchronized void exit() {
        enter(0, 0, 0, 0);
    }

    public static synchronized long getRoomId() {
        return sRoomId;
    }

    public static synchronized long getStarKugouId() {
        return sStarKugouId;
    }

    public static synchronized int getRoomType() {
        return sRoomType;
    }

    public static synchronized int getRoomSource() {
        return sRoomSource;
    }

    public static synchronized boolean isOfficialChannelRoom() {
        return sRoomId > 0 && sRoomType == ROOM_TYPE_OFFICIAL_CHANNEL;
    }

    public static synchronized boolean isKugouLiveRoom() {
        return sRoomId > 0 && sRoomType == ROOM_TYPE_KUGOU_LIVE;
    }

    public static synchronized boolean isArLive() {
        return sRoomId > 0 && sRoomType == ROOM_TYPE_AR_LIVE;
    }
}
