package com.zaltatro.fanxing.allinone.common.utils;

import android.os.Build;

public class OsUtils {
    /** The device's ROM build name. */
    public static String getCustomOs() {
        return Build.DISPLAY;
    }
}
