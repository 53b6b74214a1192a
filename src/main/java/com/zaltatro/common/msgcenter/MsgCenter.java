/*
 * Keeps a static map from key to registered observers and passes each notified message to the
 * observers under its key. Register and unregister change the map under the class lock; notify
 * copies the key's list under that lock and calls the observers outside it, so a callback may
 * register or unregister without disturbing the loop.
 */
package com.zaltatro.common.msgcenter;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observers of the message store, by key.
 */
public class MsgCenter {
    private static final Map<String, List<MsgObserver>> OBSERVERS = new HashMap<>();

    public static synchronized void register(String key, MsgObserver observer) {
        List<MsgObserver> list = OBSERVERS.get(key);
        if (list == null) {
            list = new ArrayList<>();
            OBSERVERS.put(key, list);
        }
        // A repeat registration under the same key is ignored.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static synchronized void unregister(String key, MsgObserver observer) {
        List<MsgObserver> list = OBSERVERS.get(key);
        if (list != null) {
            list.remove(observer);
        }
    }

    public static void notify(String key, MsgEntity msg) {
        List<MsgObserver> list;
        synchronized (MsgCenter.class) {
            list = OBSERVERS.containsKey(key) ? new ArrayList<>(OBSERVERS.get(key)) : new ArrayList<MsgObserver>();
        }
        for (MsgObserver o : list) {
            o.onMessage(msg);
        }
    }
}
