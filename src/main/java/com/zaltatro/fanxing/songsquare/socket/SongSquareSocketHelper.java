/*
 * Process-wide static holder for the single song-square socket agent and the dispatcher it sends
 * through. Listeners register on the dispatcher, which is created on first need and kept across
 * calls to start, while stop tears both down. SongSquareHeartbeat reads the enabled flag when it
 * builds packets.
 */
package com.zaltatro.fanxing.songsquare.socket;

import com.zaltatro.fanxing.allinone.common.socket.client.dispatch.DefaultSocketDispatcher;
import com.zaltatro.fanxing.allinone.common.socket.client.dispatch.SocketDispatcher;
import com.zaltatro.fanxing.allinone.common.socket.listener.SocketListener;

public class SongSquareSocketHelper {
    private static SongSquareSocketAgent scheduler;
    private static SocketDispatcher connection;
    private static boolean enabled = true;

    public static void start() {
        // Stopping the previous agent first keeps two agents from running at once.
        if (scheduler != null) {
            scheduler.stop();
        }

        // Reusing an existing dispatcher keeps listeners that were added before start.
        if (connection == null) {
            connection = new DefaultSocketDispatcher();
        }

        scheduler = new SongSquareSocketAgent(connection);
        scheduler.start();
    }

    public static void stop() {
        if (scheduler != null) {
            scheduler.stop();
            scheduler = null;
        }

        if (connection != null) {
            // After this, a later start or addListener creates a fresh dispatcher.
            connection.release();
            connection = null;
        }
    }

    public static void addListener(SocketListener listener, int... packetTypeArray) {
        if (connection == null) {
            connection = new DefaultSocketDispatcher();
        }

        connection.addListener(listener, packetTypeArray);
    }

    public static void removeListener(SocketListener listener) {
        if (connection != null) {
            connection.removeListener(listener);
        }
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
