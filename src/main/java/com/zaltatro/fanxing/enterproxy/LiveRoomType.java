package com.zaltatro.fanxing.enterproxy;

/**
 * The kind of live room a user is entered into.
 */
public enum LiveRoomType {
    PC,
    MOBILE;

    /**
     * A live status of 2 is a mobile live; any other status enters the PC room.
     */
    public static LiveRoomType from(int status) {
        return status == 2 ? MOBILE : PC;
    }
}
