package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;

/** A delegate of an activity (BaseDelegate). */
public class BaseActivityDelegate extends BaseDelegate {

    public BaseActivityDelegate(Activity activity) {
        super(activity);
    }
}
