/*
 * Re-exports the constant package's APP_ID and PID under this name.
 */
package com.zaltatro.fanxing.allinone.common.constant;

public final class AppConfig {
    public static final int APP_ID = AppConstants.APP_ID;
    public static final int PID = AppConstants.PID;

    private AppConfig() {
    }
}
