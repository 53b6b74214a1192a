/*
 * Re-exports the constant package's ids under two spellings each: APP_ID and appId are equal, as
 * are PLATFORM and platId.
 */
package com.zaltatro.fanxing.allinone.common.config;

public final class AppConstants {
    public static final int APP_ID = com.zaltatro.fanxing.allinone.common.constant.AppConstants.APP_ID;
    public static final int appId = APP_ID;
    public static final int PLATFORM = com.zaltatro.fanxing.allinone.common.constant.AppConstants.PLATFORM;
    public static final int platId = PLATFORM;

    private AppConstants() {
    }
}
