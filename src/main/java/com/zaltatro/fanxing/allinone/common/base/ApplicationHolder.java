/*
 * Hands out the application context held by KGCommonApplication, for code that has none.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

public class ApplicationHolder {
    public static Context getContext() {
        return KGCommonApplication.getContext();
    }
}
