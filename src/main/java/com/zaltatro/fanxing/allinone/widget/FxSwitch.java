/*
 * A Switch under its own name. Its three constructors pass straight to Switch, and the
 * two-argument one is the one layout inflation calls.
 */
package com.zaltatro.fanxing.allinone.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The allinone pages' on/off switch. */
public class FxSwitch extends android.widget.Switch {
    public FxSwitch(Context context) {
        super(context);
    }

    public FxSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FxSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
