/*
 * Wraps one room, built from the given id, picture, live mode, user id, stream type and name, in a
 * room list whose current position is that same room.
 */
package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper;

import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;

import java.util.Collections;

/** The room list a live room opens with, holding just the one room given. */
public final class RoomEntityFactory {
    private RoomEntityFactory() {
    }

    public static MobileLiveRoomListEntity create(long roomId, String imgPath, int liveMode, long kugouId, int streamType, String nickName) {
        MobileLiveRoomListItemEntity room = new MobileLiveRoomListItemEntity();
        room.setRoomId(roomId);
        room.setImgPath(imgPath);
        room.setLiveMode(liveMode);
        room.setKugouId(kugouId);
        room.setStreamType(streamType);
        room.setNickName(nickName);
        // setCurrentPositionRoom gets the same roomId as the only entry, so the list opens on it.
        MobileLiveRoomListEntity list = new MobileLiveRoomListEntity(false);
        // Collections.singletonList is immutable, so nothing can add rooms to this list later.
        list.setLiveRoomLists(Collections.singletonList(room));
        list.setCurrentPositionRoom(roomId);
        return list;
    }
}
