/*
 * Collects a room entry's settings in a LiveRoomRouter and passes them on when enter runs. Each
 * setter returns the builder so calls can chain, and enter must come last.
 */
package com.zaltatro.fanxing.enterroom;

import android.content.Context;

import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.router.LiveRoomRouter;

/**
 * Enters a live room from a web page's command: the room, how it is entered (enterType), an
 * optional gift to send there and the entry's source.
 */
public class RoomEnterBuilder {
    /**
     * Every setter writes into this router; nothing reaches the room until enter.
     */
    private final LiveRoomRouter router = LiveRoomRouter.create();

    public static RoomEnterBuilder create() {
        return new RoomEnterBuilder();
    }

    /**
     * room must not be null, since its kugouId is read directly; roomId is stored as a string
     * extra, e.g. 1024 becomes "1024".
     */
    public RoomEnterBuilder setRoomInfo(MobileLiveRoomListItemEntity room) {
        router.setRoomList(room);
        router.setKugouId(room.getKugouId());
        router.putExtra("roomId", String.valueOf(room.getRoomId()));
        return this;
    }

    public RoomEnterBuilder setEnterType(int enterType) {
        router.putExtra("enterType", String.valueOf(enterType));
        return this;
    }

    public RoomEnterBuilder setGiftId(int giftId) {
        router.putExtra("giftId", String.valueOf(giftId));
        return this;
    }

    /**
     * The position goes to the router with an empty string as its second argument.
     */
    public RoomEnterBuilder setPosition(int position) {
        router.setPosition(position, "");
        return this;
    }

    public RoomEnterBuilder setSource(Source source) {
        router.setSource(source);
        return this;
    }

    public void enter(Context context) {
        router.enter(context);
    }
}
