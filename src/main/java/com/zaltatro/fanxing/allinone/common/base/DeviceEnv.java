/*
 * Returns the device's ANDROID_ID setting, or an empty string when the setting is null; the class
 * cannot be instantiated.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.provider.Settings;

import com.zaltatro.common.app.KGCommonApplication;

public final class DeviceEnv {
    private DeviceEnv() {
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(KGCommonApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
