/*
 * After attach registers it as a global layout listener, each layout measures how much of the
 * decor view's height lies below the visible frame. The listener is called only when that height
 * changes. release unregisters it.
 */
package com.zaltatro.fanxing.allinone.common.keyboard.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible area: when the bottom part covered by the soft keyboard changes,
 * tells the listener (0 shown with its height, 1 hidden).
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private View root;
    private KeyboardListener listener;
    /**
     * With -1 as the start value, the first layout always reports, even a hidden keyboard.
     */
    private int lastHeight = -1;

    public void attach(Activity activity, KeyboardListener listener) {
        this.root = activity.getWindow().getDecorView();
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        // Covering one fifth or less counts as no keyboard: on a 2000 px view, 300 px gives 0 and
        // 800 px is reported.
        int height = covered > root.getHeight() / 5 ? covered : 0;
        if (height != lastHeight) {
            lastHeight = height;
            listener.onKeyboardChanged(height > 0 ? 0 : 1, height);
        }
    }

    public void release() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            root = null;
        }
    }
}
