/*
 * Builds the list of rooms a viewer can slide through from category anchor entries. Each kept
 * anchor becomes a new list item carrying its room id, user id, name, picture, channel flag and
 * PC-or-mobile type. Entries without a positive room id are always dropped. With onlyLive, offline
 * anchors are dropped too, except for the current room.
 */
package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper;

import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;

import java.util.ArrayList;
import java.util.List;

/** Turns listed anchors into the rooms the live room slides through. */
public class LiveRoomListConverter {
    /** With onlyLive, offline anchors are left out, except the room being entered. */
    public static List<MobileLiveRoomListItemEntity> convert(List<CategoryAnchorInfo> anchors, boolean onlyLive, int currentRoomId) {
        // A new list is made on every call, so a null input returns an empty, mutable list rather
        // than null.
        List<MobileLiveRoomListItemEntity> rooms = new ArrayList<>();
        if (anchors == null) {
            return rooms;
        }
        for (CategoryAnchorInfo info : anchors) {
            // Example: with onlyLive true and currentRoomId 100, an offline anchor in room 100 is
            // kept and an offline one in room 200 is skipped. A room id of 0 is skipped whatever
            // the flags are.
            if (info.getRoomId() <= 0 || (onlyLive && info.isOffLine() && info.getRoomId() != currentRoomId)) {
                continue;
            }
            MobileLiveRoomListItemEntity room = new MobileLiveRoomListItemEntity();
            room.setRoomId(info.getRoomId());
            room.setKugouId(info.getKugouId());
            room.setNickName(info.getNickName());
            // The photo path wins when it is non-empty; otherwise the image path is used, even if
            // that is empty too.
            room.setImgPath(TextUtils.isEmpty(info.getPhotoPath()) ? info.getImgPath() : info.getPhotoPath());
            room.setChannelRoom(info.isChannelRoom());
            room.setLiveRoomType(info.isLivingPc() ? LiveRoomType.PC : LiveRoomType.MOBILE);
            rooms.add(room);
        }
        return rooms;
    }
}
