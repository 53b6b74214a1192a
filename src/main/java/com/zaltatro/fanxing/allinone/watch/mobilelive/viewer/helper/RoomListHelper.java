/*
 * Builds a one-room list for entering a room by user id, room id and name. The list is marked as
 * having no next page and is tagged with the given source as its entry type.
 */
package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper;

import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;

import java.util.ArrayList;

/** A room list of one room, to enter it. */
public class RoomListHelper {
    public static MobileLiveRoomListEntity createRoomList(long kugouId, int roomId, int source, String nickName) {
        MobileLiveRoomListEntity list = new MobileLiveRoomListEntity(false);
        // Unlike RoomEntityFactory, this list is a mutable ArrayList and no current position room
        // is set.
        ArrayList<MobileLiveRoomListItemEntity> rooms = new ArrayList<>();
        MobileLiveRoomListItemEntity room = new MobileLiveRoomListItemEntity();
        room.setRoomId(roomId);
        room.setKugouId(kugouId);
        room.setNickName(nickName);
        rooms.add(room);
        list.setLiveRoomLists(rooms);
        list.setHasNextPage(false);
        list.setEntryType(source);
        return list;
    }
}
