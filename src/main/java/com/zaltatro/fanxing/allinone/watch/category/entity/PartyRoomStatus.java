package com.zaltatro.fanxing.allinone.watch.category.entity;

import java.io.Serializable;

/**
 * An anchor's party room: status 1 while a party is on.
 */
public class PartyRoomStatus implements Serializable {
    public int roomId;
    public int status;

    public int getRoomId() {
        return roomId;
    }

    public boolean isPartting() {
        return status == 1 && roomId > 0;
    }
}
