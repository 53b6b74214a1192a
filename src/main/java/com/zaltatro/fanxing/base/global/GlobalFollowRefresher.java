/*
 * Keeps one process-wide list of listeners and calls each of them with an extra object whenever
 * notifyRefresh is called.
 */
package com.zaltatro.fanxing.base.global;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the follow-related screens that the viewer's follows changed.
 */
public class GlobalFollowRefresher {
    private static final GlobalFollowRefresher INSTANCE = new GlobalFollowRefresher();
    private final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onFollowRefresh(Object extra);
    }

    public static GlobalFollowRefresher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // Duplicates are kept, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyRefresh(Object extra) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without breaking the loop.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onFollowRefresh(extra);
        }
    }
}
