/*
 * Read-only room id and song name; songName starts as an empty string, not null, in an object
 * built without it.
 */
package com.zaltatro.fanxing.allinone.watch.category.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/** The song a room is singing now. */
public class ISong implements BaseEntity {
    private int roomId;
    private String songName = "";

    public int getRoomId() {
        return roomId;
    }

    public String getSongName() {
        return songName;
    }
}
