/*
 * Looks up the listeners for one cmd; DefaultSocketDispatcher gives null for an unknown cmd.
 */
package com.zaltatro.fanxing.allinone.common.socket.agent.registry;

import com.zaltatro.fanxing.allinone.common.socket.listener.SocketListener;

import java.util.List;

public interface ListenerRegistry {
    List<SocketListener> getListeners(int cmd);
}
