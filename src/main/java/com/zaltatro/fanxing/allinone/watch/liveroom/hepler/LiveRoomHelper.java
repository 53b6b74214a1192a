package com.zaltatro.fanxing.allinone.watch.liveroom.hepler;

/**
 * The live room the app is showing, if any; a user space page clears it when it opens.
 */
public class LiveRoomHelper {
    private static final LiveRoomHelper INSTANCE = new LiveRoomHelper();
    private long roomId;

    public static LiveRoomHelper getInstance() {
        return INSTANCE;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void reset() {
        roomId = 0;
    }
}
