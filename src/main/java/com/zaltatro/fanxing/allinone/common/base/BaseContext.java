/*
 * Returns the application context by asking AppContextHolder for it.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

public class BaseContext {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
