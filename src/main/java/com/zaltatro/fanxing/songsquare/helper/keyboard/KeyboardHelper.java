/*
 * Watches layout passes of an activity's decor view and reports the keyboard only when its shown
 * state flips, not on every pass. Nothing is reported until attach has run and a callback is set;
 * release stops the reports.
 */
package com.zaltatro.fanxing.songsquare.helper.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells its callback when the soft keyboard opens (with its height) or closes. */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardCallback {
        void setPanelVisible(int bottom, boolean visible);
    }

    private View root;
    private KeyboardCallback callback;
    private boolean keyboardShown;

    public void setCallback(Activity activity, KeyboardCallback callback) {
        this.callback = callback;
    }

    public void attach(Activity activity) {
        // Detaching first means a second attach never leaves two listeners registered.
        release();
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            root = null;
        }
        // Reset so that after the next attach the first opening is reported again.
        keyboardShown = false;
    }

    @Override
    public void onGlobalLayout() {
        if (root == null || callback == null) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // This is the height hidden below the visible frame: a 2000 px root with a visible bottom
        // of 1200 gives 800.
        int covered = root.getHeight() - visible.bottom;
        // More than a quarter of the root counts as the keyboard: for a 2000 px root, 800 is shown
        // and 400 is not.
        boolean shown = covered > root.getHeight() / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            // A close is reported with 0 as the height.
            callback.setPanelVisible(shown ? covered : 0, shown);
        }
    }
}
