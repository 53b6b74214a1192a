package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.zaltatro.common.utils.DisplayUtils;

/**
 * What the requests say about the app and the device: app id, platform, channel, version, device
 * ids. The ids of this build of the module (no store channel) are fixed here.
 */
public class AppEnv extends AppContextHolder {
    public static final int APP_ID = 1000;
    public static final int CHANNEL_ID = 0;
    private static int sGiftsSent;

    public static int getAppId() {
        return APP_ID;
    }

    public static int getPlatform() {
        return DisplayUtils.getPlatform(getContext());
    }

    public static int getChannelId() {
        return CHANNEL_ID;
    }

    public static String getChannel() {
        return String.valueOf(CHANNEL_ID);
    }

    public static int getClientId() {
        return getPlatform();
    }

    public static int getVersionCode() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getVersion() {
        return getVersionCode();
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        Context context = getContext();
        return context == null ? "" : DisplayUtils.getMachineId(context);
    }

    public static String getDeviceNo() {
        return getAndroidId();
    }

    /** The app reads no IMEI (no phone-state permission): the device's android id stands for it. */
    public static String getImei() {
        return getAndroidId();
    }

    /** Counts a gift sent from this module, for the room's gift state. */
    public static void notifyGiftSent() {
        sGiftsSent++;
    }

    public static int getGiftsSent() {
        return sGiftsSent;
    }
}
