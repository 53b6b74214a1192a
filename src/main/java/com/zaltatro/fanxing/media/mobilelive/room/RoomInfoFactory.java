/*
 * Builds a MobileLiveRoomListItemEntity from the few values an entry needs. Nick name, stream
 * type, modes and PK state keep their defaults.
 */
package com.zaltatro.fanxing.media.mobilelive.room;

import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;

public final class RoomInfoFactory {
    private RoomInfoFactory() {
    }

    /** The room to enter, for the live-room entry. */
    public static MobileLiveRoomListItemEntity create(long kugouId, int roomId, String imgPath, LiveRoomType type, boolean channelRoom) {
        MobileLiveRoomListItemEntity room = new MobileLiveRoomListItemEntity();
        room.setKugouId(kugouId);
        // The int roomId widens to the entity's long field, e.g. 1024 stays 1024.
        room.setRoomId(roomId);
        room.setImgPath(imgPath);
        room.setLiveRoomType(type);
        room.setChannelRoom(channelRoom);
        return room;
    }
}
