// Stand-in: entering a live room (the room is the larger app's), under the name this code uses; it
// hands every value to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.liveroom;

import android.content.Context;
import com.zaltatro.fanxing.router.LiveRoomRouter;

public class LiveRoomLauncher {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static LiveRoomLauncher create() {
        return new LiveRoomLauncher();
    }

    public LiveRoomLauncher setRoomList(Object roomList) {
        mRouter.setRoomList(roomList);
        return this;
    }

    public LiveRoomLauncher setSignType(int signType) {
        mRouter.setSignType(signType);
        return this;
    }

    public LiveRoomLauncher setEnterFrom(int code) {
        mRouter.setFromCode(code);
        return this;
    }

    public LiveRoomLauncher setSource(Object source) {
        mRouter.setSource(source);
        return this;
    }

    public LiveRoomLauncher setChannelRoom(boolean channelRoom) {
        mRouter.setChannelRoom(channelRoom);
        return this;
    }

    public LiveRoomLauncher setTrace(int position, String tag) {
        mRouter.setPosition(position, tag);
        return this;
    }

    public LiveRoomLauncher setSongInfo(long singerKugouId, String songName, String playUuid, String hash, int from, int extra, long offset) {
        mRouter.setKugouId(singerKugouId);
        mRouter.putExtra("songName", songName);
        mRouter.putExtra("playUuid", playUuid);
        return this;
    }

    public LiveRoomLauncher setBiParam(String param) {
        mRouter.putExtra("biParam", param);
        return this;
    }

    public LiveRoomLauncher setEnterCode(int pageType) {
        mRouter.setPageType(pageType);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
