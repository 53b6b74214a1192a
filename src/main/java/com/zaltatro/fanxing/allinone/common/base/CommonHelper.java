/*
 * Gives static access to the sign-in screen and the device's ANDROID_ID; the private constructor
 * keeps the class from being instantiated.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;

public final class CommonHelper {
    private CommonHelper() {
    }

    /** Opens the sign-in screen. */
    public static void startLogin(Activity activity) {
        // A null activity is ignored, and no check is made for a user who is already signed in.
        if (activity != null) {
            activity.startActivity(new Intent(activity, KgUserLoginAndRegActivity.class));
        }
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(KGCommonApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
