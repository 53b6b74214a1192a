package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;

/** A delegate of an activity (BaseDelegate). */
public class ActivityDelegate extends BaseDelegate {

    public ActivityDelegate(Activity activity) {
        super(activity);
    }
}
