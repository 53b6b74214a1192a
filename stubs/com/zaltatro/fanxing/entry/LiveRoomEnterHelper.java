// Stand-in: the larger app's live-room entry helper (see liveroom.LiveRoomEnter).
package com.zaltatro.fanxing.entry;

import android.content.Context;

import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.liveroom.LiveRoomEnter;

public class LiveRoomEnterHelper {
    private final LiveRoomEnter mEnter = LiveRoomEnter.create();

    public static LiveRoomEnterHelper create() {
        return new LiveRoomEnterHelper();
    }

    public LiveRoomEnterHelper roomId(long roomId) {
        mEnter.roomId(roomId);
        return this;
    }

    public LiveRoomEnterHelper source(Source source) {
        mEnter.source(source);
        return this;
    }

    public LiveRoomEnterHelper roomType(LiveRoomType type) {
        mEnter.roomType(type);
        return this;
    }

    public LiveRoomEnterHelper entryCode(int entryCode) {
        mEnter.entryType(entryCode);
        return this;
    }

    public LiveRoomEnterHelper kugouId(long kugouId) {
        mEnter.kugouId(kugouId);
        return this;
    }

    public void enter(Context context) {
        mEnter.enter(context);
    }
}
