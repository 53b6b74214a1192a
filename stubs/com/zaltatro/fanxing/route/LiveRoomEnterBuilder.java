// Stand-in: entering a live room (the room is the larger app's), under the name this code uses; it
// hands every value to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.route;

import android.content.Context;
import com.zaltatro.fanxing.router.LiveRoomRouter;

public class LiveRoomEnterBuilder {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static LiveRoomEnterBuilder create() {
        return new LiveRoomEnterBuilder();
    }

    public LiveRoomEnterBuilder setLiveRoomList(Object roomList) {
        mRouter.setRoomList(roomList);
        return this;
    }

    public LiveRoomEnterBuilder setEnterType(int code) {
        mRouter.setFromCode(code);
        return this;
    }

    public LiveRoomEnterBuilder setSignType(int signType) {
        mRouter.setSignType(signType);
        return this;
    }

    public LiveRoomEnterBuilder setSource(Object source) {
        mRouter.setSource(source);
        return this;
    }

    public LiveRoomEnterBuilder setChannelRoom(boolean channelRoom) {
        mRouter.setChannelRoom(channelRoom);
        return this;
    }

    public LiveRoomEnterBuilder setPageInfo(int position, String tag) {
        mRouter.setPosition(position, tag);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
