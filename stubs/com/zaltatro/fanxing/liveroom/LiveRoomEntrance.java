// Stand-in: entering a live room (the room is the larger app's), under the name this code uses; it
// hands every value to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.liveroom;

import android.content.Context;

import com.zaltatro.fanxing.router.LiveRoomRouter;

public class LiveRoomEntrance {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static LiveRoomEntrance create() {
        return new LiveRoomEntrance();
    }

    public LiveRoomEntrance setRoomList(Object roomList) {
        mRouter.setRoomList(roomList);
        return this;
    }

    public LiveRoomEntrance setSource(Object source) {
        mRouter.setSource(source);
        return this;
    }

    public LiveRoomEntrance setChannelRoom(boolean channelRoom) {
        mRouter.setChannelRoom(channelRoom);
        return this;
    }

    public LiveRoomEntrance setEntryCode(int code) {
        mRouter.setFromCode(code);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
