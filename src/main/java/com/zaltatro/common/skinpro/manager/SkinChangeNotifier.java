package com.zaltatro.common.skinpro.manager;

import com.zaltatro.common.skinpro.engine.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;

/** The listeners to tell when a skin loads (this module ships the default skin only, so none loads). */
public class SkinChangeNotifier {
    private static final SkinChangeNotifier INSTANCE = new SkinChangeNotifier();
    private final List<SkinChangeListener> mListeners = new ArrayList<>();

    public static SkinChangeNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void register(SkinChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregister(SkinChangeListener listener) {
        mListeners.remove(listener);
    }
}
