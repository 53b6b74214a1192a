/*
 * Shows short toasts, optionally placed by gravity; a null context or empty text shows nothing.
 */
package com.zaltatro.fanxing.core.common.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public final class FxToast {
    private FxToast() {
    }

    public static void show(Context context, CharSequence text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showWithGravity(Context context, CharSequence text, int gravity) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            // Both offsets are zero, so the toast sits exactly where the gravity puts it.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * The string is read from the context; an empty resource shows nothing, and an unknown id
     * throws Resources.NotFoundException.
     */
    public static void showResWithGravity(Context context, int resId, int gravity) {
        if (context != null) {
            showWithGravity(context, context.getString(resId), gravity);
        }
    }
}
