/*
 * Returns the application-wide context by calling KGCommonApplication.getContext.
 */
package com.zaltatro.fanxing.allinone;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

public class FxContext {
    public static Context getContext() {
        return KGCommonApplication.getContext();
    }
}
