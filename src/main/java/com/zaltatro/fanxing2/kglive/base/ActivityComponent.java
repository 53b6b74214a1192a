/*
 * Base for a piece of UI that lives inside an FxBaseActivity. Building it with a non-null activity
 * registers it with that activity's dispatcher, which then calls the no-op hooks here for resume,
 * pause, start, stop and keys, and calls releaseView on destroy.
 */
package com.zaltatro.fanxing2.kglive.base;

import android.view.KeyEvent;
import android.view.View;

public class ActivityComponent {
    protected FxBaseActivity activity;

    protected View view;

    public ActivityComponent(FxBaseActivity activity) {
        this.activity = activity;
        if (this.activity != null) {
            this.activity.addListener(this);
        }
    }

    public FxBaseActivity getActivity() {
        return activity;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void releaseView() {
        this.view = null;
    }

    /**
     * Returns null before setView and after releaseView, because findViewIn checks for a null root
     * before searching.
     */
    public <T extends View> T findView(int id) {
        return findViewIn(this.view, id);
    }

    public <T extends View> T findViewIn(View v, int id) {
        return v != null ? (T) v.findViewById(id) : (T) null;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
