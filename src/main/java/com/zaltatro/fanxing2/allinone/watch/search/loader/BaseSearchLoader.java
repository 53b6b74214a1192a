/*
 * Base for search loaders. load starts one fetch at a time, guarded by the loading flag.
 * Subclasses must clear that flag in every callback and check isDetached before touching the
 * listener.
 */
package com.zaltatro.fanxing2.allinone.watch.search.loader;

import android.app.Activity;

import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;

public abstract class BaseSearchLoader {
    protected SearchCallbacks.ResultListener listener;
    private Class<? extends Activity> activityClass;
    /**
     * Stays true until a subclass callback resets it, so load calls made in the meantime are
     * dropped.
     */
    protected boolean loading = false;

    public BaseSearchLoader(SearchCallbacks.ResultListener listener, Class<? extends Activity> activityClass) {
        this.listener = listener;
        this.activityClass = activityClass;
    }

    public void load() {
        if (loading) return;
        loading = true;
        listener.onStart();
        fetchData();
    }

    protected abstract void fetchData();

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    /**
     * Makes later callbacks skip the listener. load itself calls onStart directly, so it needs an
     * attached listener.
     */
    public void detachListener() {
        this.listener = null;
    }

    protected boolean isDetached() {
        return listener == null;
    }
}
