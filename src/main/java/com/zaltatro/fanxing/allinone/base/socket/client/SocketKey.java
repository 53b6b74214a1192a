package com.zaltatro.fanxing.allinone.base.socket.client;

/**
 * Names one socket: the room it serves and its kind. Connect, send and disconnect find the
 * connection by this key.
 */
public class SocketKey {
    private final String roomId;
    private final int type;

    public SocketKey(String roomId, int type) {
        this.roomId = roomId;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SocketKey)) {
            return false;
        }
        SocketKey other = (SocketKey) o;
        return type == other.type && roomId.equals(other.roomId);
    }

    @Override
    public int hashCode() {
        return roomId.hashCode() * 31 + type;
    }
}
