// Stand-in: the larger app's builder of a live-room entry (room list, entry id, bottle and the
// room the user comes from), collected into a LiveRoomRouter that enter() starts.
package com.zaltatro.fanxing.enter;

import android.content.Context;

import com.zaltatro.fanxing.router.LiveRoomRouter;

public class LiveRoomEnterBuilder {
    private final LiveRoomRouter router = LiveRoomRouter.create();

    public static LiveRoomEnterBuilder create() {
        return new LiveRoomEnterBuilder();
    }

    public LiveRoomEnterBuilder setSource(Object source) {
        router.setSource(source);
        return this;
    }

    public LiveRoomEnterBuilder setRoomList(Object roomList) {
        router.setRoomList(roomList);
        return this;
    }

    public LiveRoomEnterBuilder setEntryId(int entryId) {
        router.setEntranceId(entryId);
        return this;
    }

    public LiveRoomEnterBuilder setBottleId(String bottleId) {
        router.putExtra("bottleId", bottleId);
        return this;
    }

    public LiveRoomEnterBuilder setFromRoom(long roomId) {
        router.putExtra("fromRoom", String.valueOf(roomId));
        return this;
    }

    public LiveRoomEnterBuilder setFromStar(long starKugouId) {
        router.putExtra("fromStar", String.valueOf(starKugouId));
        return this;
    }

    public LiveRoomEnterBuilder setFromRoomType(int roomType) {
        router.putExtra("fromRoomType", String.valueOf(roomType));
        return this;
    }

    public void enter(Context context) {
        router.enter(context);
    }
}
