package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live room's state holder (the room screen is in the larger app): it keeps the
 * listeners; no room runs here, so none is ever told of a change.
 */
public class LiveRoomStateManager {
    private static final LiveRoomStateManager sInstance = new LiveRoomStateManager();
    private final List<Listener> mListeners = new ArrayList<>();

    public interface Listener {
        void onLiveStateChanged(boolean isLiving);
    }

    public static LiveRoomStateManager get(Context context) {
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }
}
