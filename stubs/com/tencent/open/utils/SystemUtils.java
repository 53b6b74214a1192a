package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the QQ SDK's check for the QQ client: is its package installed. */
public class SystemUtils {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean checkMobileQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
