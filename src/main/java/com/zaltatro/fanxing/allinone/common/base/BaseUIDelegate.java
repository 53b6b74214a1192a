package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;

/** A delegate that draws a part of a page's UI. */
public class BaseUIDelegate extends BaseDelegate {
    public BaseUIDelegate(Activity activity) {
        super(activity);
    }
}
