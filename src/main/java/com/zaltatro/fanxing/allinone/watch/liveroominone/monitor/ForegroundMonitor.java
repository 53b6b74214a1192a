/*
 * Counts started activities across the whole application and notifies registered listeners when
 * the count goes from 0 to 1 (foreground) or from 1 to 0 (background). The singleton registers
 * itself for lifecycle callbacks on the first getInstance, so activities started before that call
 * are never counted. Listeners receive no current state on registering; they only hear later
 * changes.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the app comes to the foreground (an activity starts) or leaves it. */
public final class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ForegroundMonitor sInstance;
    /**
     * Copy-on-write, so a listener may register or unregister inside onForegroundChanged without
     * breaking the loop in progress.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Activities between onActivityStarted and onActivityStopped.
     */
    private int mStarted;

    public abstract static class Listener {
        protected Listener() {
        }

        public abstract void onForegroundChanged(boolean isForeground);
    }

    /**
     * Only the first call uses the context, through its application context; later calls ignore
     * the argument.
     */
    public static synchronized ForegroundMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ForegroundMonitor();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void register(Listener listener) {
        // Null and duplicate listeners are skipped, so each listener hears a change once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment notifies only when the count was 0: going from 0 to 1 notifies, from 1 to
        // 2 does not. Moving between the app's activities starts the new one before stopping the
        // old, so the count stays above 0.
        if (mStarted++ == 0) {
            for (Listener listener : mListeners) {
                listener.onForegroundChanged(true);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps a stop without a counted start from driving the count negative; only a
        // drop from 1 to 0 notifies.
        if (mStarted > 0 && --mStarted == 0) {
            for (Listener listener : mListeners) {
                listener.onForegroundChanged(false);
            }
        }
    }

    /**
     * The remaining lifecycle callbacks leave the count unchanged.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
