/*
 * Shows a short toast at the given gravity through the toast package's FxToast, not the same-named
 * class in utils.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;

import com.zaltatro.fanxing.core.common.toast.FxToast;

public final class FanxingToast {
    private FanxingToast() {
    }

    public static void show(Context context, CharSequence text, int gravity) {
        FxToast.showWithGravity(context, text, gravity);
    }
}
