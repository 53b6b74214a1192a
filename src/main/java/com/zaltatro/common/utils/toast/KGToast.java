/*
 * Thin wrapper over Toast.makeText that returns the toast without showing it, so callers must call
 * show() themselves.
 */
package com.zaltatro.common.utils.toast;

import android.content.Context;
import android.widget.Toast;

public final class KGToast {
    private KGToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
