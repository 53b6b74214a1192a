/*
 * Activity base that passes its lifecycle and key-down events to registered ActivityComponent
 * objects through a lazily created LifecycleDispatcher. Components register themselves from their
 * constructors via addListener. onDestroy first makes each component release its view and then
 * empties the list, so no component hears from this activity afterwards. Key presses go to the
 * components first, then to handleKeyEvent, then to the platform.
 */
package com.zaltatro.fanxing2.kglive.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.fanxing.base.BaseActivity;

public class FxBaseActivity extends BaseActivity {

    protected boolean alive = false;
    protected boolean paused = false;
    protected LifecycleDispatcher dispatcher;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        alive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        getDispatcher().dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        getDispatcher().dispatchPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getDispatcher().dispatchStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDispatcher().dispatchStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
        getDispatcher().dispatchDestroy();
        getDispatcher().clear();
    }

    /**
     * Every dispatch and registration goes through this method rather than the field, so a
     * subclass that overrides it decides which dispatcher is used.
     */
    protected LifecycleDispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new LifecycleDispatcher();
        }
        return dispatcher;
    }

    public void addListener(ActivityComponent listener) {
        getDispatcher().addListener(listener);
    }

    public <T extends View> T findView(int id) {
        return (T) (findViewById(id));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first handler that returns true consumes the key, and the later ones are skipped.
        if (dispatchKeyEvent(keyCode, event)) return true;
        if (handleKeyEvent(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    private boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        return getDispatcher().dispatchKeyEvent(keyCode, event);
    }
}
