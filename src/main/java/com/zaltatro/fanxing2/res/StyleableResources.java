/*
 * Re-exports the VerticalProgressBar styleable. The array lists the attributes to request from
 * obtainStyledAttributes, and each int is that attribute's index in the returned TypedArray. The
 * index names drop the android_ part of the R names, because these entries are framework
 * attributes reused by the styleable.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class StyleableResources {
    public static final int[] VerticalProgressBar = R.styleable.VerticalProgressBar;
    public static final int VerticalProgressBar_progressDrawable = R.styleable.VerticalProgressBar_android_progressDrawable;
    public static final int VerticalProgressBar_minWidth = R.styleable.VerticalProgressBar_android_minWidth;
    public static final int VerticalProgressBar_maxWidth = R.styleable.VerticalProgressBar_android_maxWidth;
    public static final int VerticalProgressBar_minHeight = R.styleable.VerticalProgressBar_android_minHeight;
    public static final int VerticalProgressBar_maxHeight = R.styleable.VerticalProgressBar_android_maxHeight;
    public static final int VerticalProgressBar_max = R.styleable.VerticalProgressBar_android_max;
    public static final int VerticalProgressBar_progress = R.styleable.VerticalProgressBar_android_progress;
    public static final int VerticalProgressBar_secondaryProgress = R.styleable.VerticalProgressBar_android_secondaryProgress;

    private StyleableResources() {
    }
}
