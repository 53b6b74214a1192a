/*
 * Keeps ActivityComponent listeners in registration order and calls the matching hook on each one,
 * driven by the activity's lifecycle methods. Destroy maps to releaseView, since there is no
 * separate destroy hook.
 */
package com.zaltatro.fanxing2.kglive.base;

import android.view.KeyEvent;

import com.zaltatro.common.utils.AppLog;

import java.util.ArrayList;

public class LifecycleDispatcher {
    protected ArrayList<ActivityComponent> listeners = new ArrayList<ActivityComponent>();

    public void addListener(ActivityComponent listener) {
        // Duplicates are not filtered, so a component added twice receives every event twice.
        listeners.add(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void dispatchResume() {
        // Registering a component from inside these callbacks changes the list during iteration,
        // which throws ConcurrentModificationException, and nothing here catches it.
        for (ActivityComponent l : listeners) l.onResume();
    }

    public void dispatchPause() {
        for (ActivityComponent l : listeners) l.onPause();
    }

    public void dispatchStart() {
        for (ActivityComponent l : listeners) l.onStart();
    }

    public void dispatchStop() {
        for (ActivityComponent l : listeners) l.onStop();
    }

    public void dispatchDestroy() {
        for (ActivityComponent l : listeners) l.releaseView();
    }

    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        boolean res = false;
        // An exception can only arise before res is set to true, so after it is logged the result
        // is false.
        try {
            if (listeners != null) {
                for (ActivityComponent l : listeners) {
                    if (l.onKeyEvent(keyCode, event)) {
                        res = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e(e);
        }
        return res;
    }
}
