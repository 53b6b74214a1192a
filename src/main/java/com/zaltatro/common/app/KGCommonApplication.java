package com.zaltatro.common.app;

import android.app.Application;
import android.content.Context;

import com.zaltatro.fanxing2.delegate.wrapper.Fanxing2ModuleImpl;

/**
 * The program's start: holds the application context that the code reads through getContext(),
 * creates the module and registers its parts (user module, song square, message center).
 */
public class KGCommonApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // Glide keeps its request in a view tag of its own, so views it loads into keep their tags;
        // it takes the id once per process.
        try {
            com.bumptech.glide.request.target.ViewTarget.setTagId(com.zaltatro.fanxing2.R.id.glide_tag);
        } catch (IllegalArgumentException e) {
            // already set
        }
        // The larger app's own services (stand-ins here), registered at its start before the module's.
        com.zaltatro.fanxing.user.MainModuleHost.register();
        com.zaltatro.fanxing.user.MainSdkProxy.register();
        new Fanxing2ModuleImpl().initSdks();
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
