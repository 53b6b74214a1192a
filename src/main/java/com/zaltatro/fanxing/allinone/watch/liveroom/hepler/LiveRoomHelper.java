package com.zaltatro.fanxing.allinone.watch.liveroom.hepler;

import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;

/**
 * The live room the app is showing (LiveRoomState); a user space page clears it when it opens.
 */
public class LiveRoomHelper {
    private static final LiveRoomHelper INSTANCE = new LiveRoomHelper();

    public static LiveRoomHelper getInstance() {
        return INSTANCE;
    }

    public void reset() {
        LiveRoomState.exit();
    }
}
