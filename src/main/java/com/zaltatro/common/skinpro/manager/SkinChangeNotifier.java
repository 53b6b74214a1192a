package com.zaltatro.common.skinpro.manager;

import android.content.res.Resources;

import com.zaltatro.common.skinpro.engine.listener.SkinChangeListener;
import com.zaltatro.common.skinpro.model.SkinType;

import java.util.ArrayList;
import java.util.List;

/** Tells the registered listeners that a skin was loaded. */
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

    public void notifySkinLoaded(Resources resources, String skinName, SkinType skinType) {
        List<SkinChangeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (SkinChangeListener listener : listeners) {
            listener.onSkinLoaded(resources, skinName, skinType, new SkinLoadResult());
        }
    }
}
