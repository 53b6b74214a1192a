package com.zaltatro.fanxing.allinone.common.utils;

import com.zaltatro.common.app.KGCommonApplication;

/** App resources read without a context at hand. */
public final class ResUtil {
    private ResUtil() {
    }

    public static String getString(int resId) {
        return KGCommonApplication.getContext().getString(resId);
    }
}
