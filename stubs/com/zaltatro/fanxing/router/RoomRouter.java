/*
 * Builder whose enter() only stores itself for getLastEntered(); setRoomEntity sets roomId from
 * the bundle's int "roomId" ("0" when absent).
 */
package com.zaltatro.fanxing.router;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the larger app's live-room entry (its room screens can't be had): enter() keeps
 * the last room asked for.
 */
public class RoomRouter {
    private static RoomRouter sLastEntered;
    private String roomId;
    private long kugouId;
    private int source;
    private Bundle roomEntity;

    public static RoomRouter create() {
        return new RoomRouter();
    }

    public RoomRouter setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public RoomRouter setKugouId(long kugouId) {
        this.kugouId = kugouId;
        return this;
    }

    public RoomRouter setSource(int source) {
        this.source = source;
        return this;
    }

    public RoomRouter setRoomEntity(Bundle roomEntity) {
        this.roomEntity = roomEntity;
        this.roomId = String.valueOf(roomEntity.getInt("roomId"));
        return this;
    }

    public void enter(Activity activity) {
        sLastEntered = this;
    }

    public static RoomRouter getLastEntered() {
        return sLastEntered;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSource() {
        return source;
    }
}
