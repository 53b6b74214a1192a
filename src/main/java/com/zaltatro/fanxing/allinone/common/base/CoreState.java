/*
 * Reads the application context and this package's versionCode through KGCommonApplication.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The running app's context and version code.
 */
public class CoreState {
    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static int getVersion() {
        // Any exception, including one from a null context or a missing package, makes the version
        // 0.
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
