/*
 * A LinearLayout with no behaviour of its own, declaring only the constructor used for XML
 * inflation.
 */
package com.zaltatro.common.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A page's load-failure view. */
public class FailureView extends LinearLayout {
    public FailureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
