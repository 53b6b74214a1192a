// Stand-in: entering a live room (the room is the larger app's), under the name this code uses; it
// hands every value to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.enter;

import android.content.Context;
import com.zaltatro.fanxing.router.LiveRoomRouter;

public class RoomEnterBuilder {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static RoomEnterBuilder create() {
        return new RoomEnterBuilder();
    }

    public RoomEnterBuilder setSongInfo(long singerKugouId, String songName, String playUuid, String hash, int from, int extra, long offset) {
        mRouter.setKugouId(singerKugouId);
        mRouter.putExtra("songName", songName);
        mRouter.putExtra("playUuid", playUuid);
        return this;
    }

    public RoomEnterBuilder setRoomList(Object roomList) {
        mRouter.setRoomList(roomList);
        return this;
    }

    public RoomEnterBuilder setRefer(int code) {
        mRouter.setFromCode(code);
        return this;
    }

    public RoomEnterBuilder setSignType(int signType) {
        mRouter.setSignType(signType);
        return this;
    }

    public RoomEnterBuilder setSource(Object source) {
        mRouter.setSource(source);
        return this;
    }

    public RoomEnterBuilder setEntryTag(int position, String tag) {
        mRouter.setPosition(position, tag);
        return this;
    }

    public RoomEnterBuilder setChannelRoom(boolean channelRoom) {
        mRouter.setChannelRoom(channelRoom);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
