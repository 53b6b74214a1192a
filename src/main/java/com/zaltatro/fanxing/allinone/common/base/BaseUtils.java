package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.fanxing.router.PageRouter;

/** Device facts for requests, and opening web addresses and pages. */
public class BaseUtils {
    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static String getDevice() {
        return AppEnv.getDevice();
    }

    public static String getChannel() {
        return AppEnv.getChannel();
    }

    public static String getAndroidId() {
        return AppEnv.getAndroidId();
    }

    public static void openUrl(Context context, String url, boolean fullScreen, boolean transparent) {
        WebPageLauncher.open(context, url, fullScreen, transparent);
    }

    /** Opens a page by id, telling it where it was opened from. */
    public static void openPage(Context context, int pageId, int fromSource) {
        Bundle args = new Bundle();
        args.putInt("from_source", fromSource);
        PageRouter.getInstance().startPage(context, pageId, args);
    }
}
