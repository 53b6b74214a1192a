package com.zaltatro.fanxing.allinone.watch.common.util;

import android.content.res.Resources;

/** The in-room chat panel takes the lower 60% of the screen. */
public class ChatPanelHelper {
    public static int getPanelHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels * 3 / 5;
    }
}
