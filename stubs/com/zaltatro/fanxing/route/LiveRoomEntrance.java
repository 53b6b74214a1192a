// Stand-in: entering a live room (the room is the larger app's), under the name this code uses; it
// hands every value to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.route;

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

    public LiveRoomEntrance setEntry(int position, String tag) {
        mRouter.setPosition(position, tag);
        return this;
    }

    public LiveRoomEntrance setPageType(int pageType) {
        mRouter.setPageType(pageType);
        return this;
    }

    public LiveRoomEntrance setReferId(int code) {
        mRouter.setFromCode(code);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
