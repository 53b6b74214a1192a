// Stand-in: the larger app's live-room entry builder, which this module's song square calls; the
// live room is not in this module, so enter() hands the room, source and entry code on to
// LiveRoomRouter (the live-room stand-in), which records the intent.
package com.zaltatro.fanxing.liveroom;

import android.content.Context;

import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.router.LiveRoomRouter;

public class LiveRoomEnter {
    private final LiveRoomRouter mRouter = LiveRoomRouter.create();

    public static LiveRoomEnter create() {
        return new LiveRoomEnter();
    }

    public LiveRoomEnter roomId(long roomId) {
        mRouter.putExtra("roomId", String.valueOf(roomId));
        return this;
    }

    public LiveRoomEnter source(Source source) {
        mRouter.setSource(source);
        return this;
    }

    public LiveRoomEnter roomType(LiveRoomType type) {
        mRouter.putExtra("roomType", type.name());
        return this;
    }

    /** The code of the entrance the room is entered from (2306 song reward, 2307 dance reward). */
    public LiveRoomEnter entryType(int entryCode) {
        mRouter.setFromCode(entryCode);
        return this;
    }

    public LiveRoomEnter enterFrom(int entryCode) {
        return entryType(entryCode);
    }

    public LiveRoomEnter slidable(boolean slidable) {
        mRouter.setSingleRoom(!slidable);
        return this;
    }

    public LiveRoomEnter kugouId(long kugouId) {
        mRouter.setKugouId(kugouId);
        return this;
    }

    public void enter(Context context) {
        mRouter.enter(context);
    }
}
