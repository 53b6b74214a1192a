/*
 * Gives the platform id reported by AppInfo.
 */
package com.zaltatro.fanxing.allinone.common.platform;

import com.zaltatro.fanxing.allinone.common.base.AppInfo;

public class PlatformInfo {
    public static int getPlatformId() {
        return AppInfo.getPlatform();
    }
}
