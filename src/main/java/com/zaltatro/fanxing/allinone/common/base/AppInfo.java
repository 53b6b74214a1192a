/*
 * Supplies the fixed app id and platform, plus the version and device ids, which are read from the
 * application context on each call.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.zaltatro.common.app.KGCommonApplication;

/** The identity of this client that requests carry. */
public class AppInfo {
    public static final int APP_ID = 1131;
    public static final int PLATFORM = 5;

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static int getAppId() {
        return APP_ID;
    }

    public static int getPlatform() {
        return PLATFORM;
    }

    public static int getStdPlat() {
        return PLATFORM;
    }

    /**
     * Turns the package's versionCode into text; any exception while reading it, including a
     * missing package, yields "0".
     */
    public static String getVersion() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * A null ANDROID_ID setting comes back as an empty string, so callers never get null.
     */
    public static String getAndroidId() {
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        return Build.SERIAL;
    }
}
