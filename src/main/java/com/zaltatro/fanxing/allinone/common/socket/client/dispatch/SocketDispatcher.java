/*
 * Adds registration to ListenerRegistry: add takes one or more cmds, remove takes none, and
 * release drops every registration.
 */
package com.zaltatro.fanxing.allinone.common.socket.client.dispatch;

import com.zaltatro.fanxing.allinone.common.socket.agent.registry.ListenerRegistry;
import com.zaltatro.fanxing.allinone.common.socket.listener.SocketListener;

public interface SocketDispatcher extends ListenerRegistry {
    void addListener(SocketListener listener, int... cmds);

    void removeListener(SocketListener listener);

    void release();
}
