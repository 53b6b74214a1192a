// Stand-in: entering a live room (the room is the larger app's), under the name this code uses; it
// hands every value to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.enter;

import android.content.Context;
import com.zaltatro.fanxing.router.LiveRoomRouter;

public class LiveRoomEnter {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static LiveRoomEnter obtain() {
        return new LiveRoomEnter();
    }

    public LiveRoomEnter setKugouId(long kugouId) {
        mRouter.setKugouId(kugouId);
        return this;
    }

    public LiveRoomEnter setRoomList(Object roomList) {
        mRouter.setRoomList(roomList);
        return this;
    }

    public LiveRoomEnter setRefer(int code) {
        mRouter.setFromCode(code);
        return this;
    }

    public LiveRoomEnter setSource(Object source) {
        mRouter.setSource(source);
        return this;
    }

    public LiveRoomEnter setChannelRoom(boolean channelRoom) {
        mRouter.setChannelRoom(channelRoom);
        return this;
    }

    public LiveRoomEnter setSignType(int signType) {
        mRouter.setSignType(signType);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
