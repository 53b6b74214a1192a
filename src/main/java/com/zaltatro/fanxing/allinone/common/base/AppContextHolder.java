package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/** The application context, for code that has none at hand. */
public class AppContextHolder {

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }
}
