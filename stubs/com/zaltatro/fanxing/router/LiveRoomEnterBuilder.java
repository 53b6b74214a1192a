// Stand-in: entering a live room (the room is the larger app's), under the name this code uses; it
// hands every value to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.router;

import android.content.Context;

public class LiveRoomEnterBuilder {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static LiveRoomEnterBuilder create() {
        return new LiveRoomEnterBuilder();
    }

    public LiveRoomEnterBuilder setRoomList(Object roomList) {
        mRouter.setRoomList(roomList);
        return this;
    }

    public LiveRoomEnterBuilder setListType(int code) {
        mRouter.setFromCode(code);
        return this;
    }

    public LiveRoomEnterBuilder setSource(Object source) {
        mRouter.setSource(source);
        return this;
    }

    public LiveRoomEnterBuilder setEntrance(int position, String tag) {
        mRouter.setPosition(position, tag);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
