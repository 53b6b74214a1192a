package com.zaltatro.common.app;

import android.app.Application;
import android.content.Context;

/**
 * The program's start: holds the application context that the code reads through getContext().
 */
public class KGCommonApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // Glide's view tag is set before any picture loads
        com.zaltatro.fanxing.allinone.base.image.ImageLoader.init();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Leaves the app: the process ends.
     */
    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
