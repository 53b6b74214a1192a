/*
 * Keeps one process-wide map from socket key to connection, so connect, send and disconnect for
 * the same room and kind reach the same connection. The map is concurrent, so calls from several
 * threads can use it at once.
 */
package com.zaltatro.fanxing.allinone.base.socket.manager;

import com.zaltatro.fanxing.allinone.base.connection.socket.packet.Packet;
import com.zaltatro.fanxing.allinone.base.socket.client.SocketKey;
import com.zaltatro.fanxing.allinone.base.socket.client.config.SocketClientConfig;
import com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the open connections of the app, one per key. */
public class SocketManager {
    private static final SocketManager INSTANCE = new SocketManager();
    private final Map<SocketKey, SocketConnection> connections = new ConcurrentHashMap<>();

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    /** Replaces any connection under the key with a new one built from config. */
    public void connect(SocketKey key, SocketClientConfig config) {
        // The old connection is removed and closed first; its frames already queued still go out
        // before its socket closes.
        disconnect(key);
        SocketConnection conn = new SocketConnection(config);
        connections.put(key, conn);
        conn.open();
    }

    public void send(SocketKey key, Packet packet) {
        SocketConnection conn = connections.get(key);
        // For an unknown or disconnected key, the packet is dropped silently.
        if (conn != null) {
            conn.send(packet);
        }
    }

    public void disconnect(SocketKey key) {
        // Removing before closing means later sends under this key no longer reach the closing
        // connection.
        SocketConnection conn = connections.remove(key);
        if (conn != null) {
            conn.close();
        }
    }
}
