/*
 * A plain ProgressBar subclass with the code and XML constructors. It adds no behaviour, so its
 * look comes from the default style and any layout attributes.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning "working" indicator. */
public class CommonLoadingView extends ProgressBar {
    public CommonLoadingView(Context context) {
        super(context);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
