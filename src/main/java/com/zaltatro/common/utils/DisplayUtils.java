package com.zaltatro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;

/** Screen sizes and dp conversions (DensityUtils), the status bar and the notification settings. */
public class DisplayUtils extends DensityUtils {

    /** The platform code that the API's requests carry for Android. */
    public static final int PLATFORM_ANDROID = 1;

    public static int getPlatform(Context context) {
        return PLATFORM_ANDROID;
    }

    /** A stable id of this installation on this device. */
    public static String getMachineId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** Pads the view's top by the status bar's height where the window draws under the status bar. */
    public static void adjustStatusBarPadding(View view, Activity activity) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void fitStatusBar(View view, Activity activity) {
        adjustStatusBarPadding(view, activity);
    }

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The host app's settings that decide which of this module's entrances show. */
    public static AppEntrance getAppConfig() {
        return AppEntrance.INSTANCE;
    }

    public static final class AppEntrance {
        private static final AppEntrance INSTANCE = new AppEntrance();
        private static final com.zaltatro.common.config.ConfigKey NO_FX_APP_ENTRANCE =
                new com.zaltatro.common.config.ConfigKey("fx.switch.no_fx_app_entrance");

        /** Whether the host app has no entrance to the Fanxing app (switched on by "1"). */
        public boolean isNoFxAppEntrance() {
            return "1".equals(com.zaltatro.common.config.ConfigManager.getInstance().getString(NO_FX_APP_ENTRANCE));
        }
    }
}
