/*
 * Counts the device as a tablet when the app context's screen-layout size class is large or
 * extra-large.
 */
package com.zaltatro.fanxing.allinone.common.config;

import android.content.res.Configuration;

import com.zaltatro.common.app.KGCommonApplication;

public final class DeviceConfig {
    private DeviceConfig() {
    }

    public static boolean isTablet() {
        // Masking screenLayout leaves only the size class and drops the bits for long screen and
        // direction.
        int size = KGCommonApplication.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
