// Stand-in: the larger app's live-room entry builder under its setter names (see LiveRoomEnter).
package com.zaltatro.fanxing.liveroom;

import android.content.Context;

import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;

public class LiveRoomEnterBuilder {
    private final LiveRoomEnter mEnter = LiveRoomEnter.create();

    public static LiveRoomEnterBuilder create() {
        return new LiveRoomEnterBuilder();
    }

    public LiveRoomEnterBuilder setRoomId(long roomId) {
        mEnter.roomId(roomId);
        return this;
    }

    public LiveRoomEnterBuilder setSource(Source source) {
        mEnter.source(source);
        return this;
    }

    public LiveRoomEnterBuilder setSourceId(int sourceId) {
        mEnter.entryType(sourceId);
        return this;
    }

    public LiveRoomEnterBuilder setSlidable(boolean slidable) {
        mEnter.slidable(slidable);
        return this;
    }

    public LiveRoomEnterBuilder setRoomType(LiveRoomType type) {
        mEnter.roomType(type);
        return this;
    }

    public LiveRoomEnterBuilder setKugouId(long kugouId) {
        mEnter.kugouId(kugouId);
        return this;
    }

    public void enter(Context context) {
        mEnter.enter(context);
    }
}
