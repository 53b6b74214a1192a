/*
 * A builder over LiveRoomRouter. Each setter writes one value into the router and returns this,
 * and start hands everything collected to router.enter. Room type, room id and the party flag
 * travel as string extras (the enum's name, the decimal id, "true" or "false"). The kugou id and
 * the source go through the router's own setters.
 */
package com.zaltatro.fanxing.roomenter;

import android.content.Context;

import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.router.LiveRoomRouter;

/**
 * Enters a user's live or party room; each getInstance() starts a new entry.
 */
public class RoomEnterHelper {
    private final LiveRoomRouter router = LiveRoomRouter.create();

    /**
     * Each call makes a new helper and so a new router; values set on one chain never reach
     * another.
     */
    public static RoomEnterHelper getInstance() {
        return new RoomEnterHelper();
    }

    public RoomEnterHelper setRoomType(LiveRoomType type) {
        router.putExtra("roomType", type.name());
        return this;
    }

    public RoomEnterHelper setKugouId(long kugouId) {
        router.setKugouId(kugouId);
        return this;
    }

    public RoomEnterHelper setRoomId(long roomId) {
        router.putExtra("roomId", String.valueOf(roomId));
        return this;
    }

    public RoomEnterHelper setPartyRoom(boolean partyRoom) {
        router.putExtra("partyRoom", String.valueOf(partyRoom));
        return this;
    }

    public RoomEnterHelper setSource(Source source) {
        router.setSource(source);
        return this;
    }

    /**
     * Call this after the setters; values set after start are not part of that entry.
     */
    public void start(Context context) {
        router.enter(context);
    }
}
