/*
 * Keeps a concurrent map from cmd to a copy-on-write list of listeners. One listener can be
 * registered under many cmds, and removing it takes it off all of them.
 */
package com.zaltatro.fanxing.allinone.common.socket.client.dispatch;

import com.zaltatro.fanxing.allinone.common.socket.listener.SocketListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners by cmd; a listener added twice for one cmd is kept once. */
public class DefaultSocketDispatcher implements SocketDispatcher {
    private final Map<Integer, List<SocketListener>> listeners = new ConcurrentHashMap<>();

    @Override
    public synchronized void addListener(SocketListener listener, int... cmds) {
        // A null listener or a null cmds array is ignored, and an empty cmds array adds nothing.
        if (listener == null || cmds == null) {
            return;
        }
        for (int cmd : cmds) {
            List<SocketListener> list = listeners.get(cmd);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(cmd, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    @Override
    public void removeListener(SocketListener listener) {
        // Lists that become empty stay in the map.
        for (List<SocketListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    @Override
    public List<SocketListener> getListeners(int cmd) {
        // This returns the live list, or null if the cmd was never added; iterating it reads a
        // snapshot.
        return listeners.get(cmd);
    }

    @Override
    public void release() {
        listeners.clear();
    }
}
