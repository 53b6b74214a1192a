/*
 * Progress spinner for loading states.
 */
package com.zaltatro.fanxing.allinone.watch.redloading.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The small spinning loading mark. */
public class FACommonLoadingView extends ProgressBar {
    public FACommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // Indeterminate mode makes the bar spin instead of showing progress.
        setIndeterminate(true);
    }
}
