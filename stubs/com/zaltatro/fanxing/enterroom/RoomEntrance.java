// Stand-in: the larger app's way into a live room, handed to the live-room stand-in (LiveRoomRouter).
package com.zaltatro.fanxing.enterroom;

import android.app.Activity;

import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.router.LiveRoomRouter;

public class RoomEntrance {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static RoomEntrance create() {
        return new RoomEntrance();
    }

    public RoomEntrance source(Source source) {
        mRouter.setSource(source);
        return this;
    }

    public RoomEntrance refer(int refer) {
        mRouter.setEntranceId(refer);
        return this;
    }

    public RoomEntrance partyRoom(boolean partyRoom) {
        mRouter.putExtra("partyRoom", String.valueOf(partyRoom));
        return this;
    }

    public RoomEntrance room(MobileLiveRoomListEntity room) {
        mRouter.setRoomList(room);
        return this;
    }

    public void enter(Activity activity) {
        mRouter.enter(activity);
    }
}
