package com.zaltatro.fanxing.allinone.watch.official.channel;

import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;

/** The official channel room the user is in, or null. */
public class OfficialChannelManager {
    public static Long getCurrentChannel() {
        return LiveRoomState.isOfficialChannelRoom() ? LiveRoomState.getRoomId() : null;
    }
}
