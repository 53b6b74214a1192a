/*
 * Every overload funnels into show(Context, CharSequence, int, int). That method checks its input,
 * builds the toast on the application context, cancels the toast shown before and keeps the new
 * one in a static field, which cancelAll later uses. Resource-id overloads resolve their text
 * first. Overloads without a duration or gravity pass 0 for it.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The toast family's one writer: ToastUtil(s), FxToast, FxToastUtil, ToastHelper and ToastCompat
 * show through it. A duration of 1 (or more) is Toast.LENGTH_LONG, 0 LENGTH_SHORT.
 */
public class ToastUtils {
    /**
     * The toast shown last. show replaces it on every call and only cancelAll clears it; all
     * callers share it.
     */
    private static Toast sLast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Any positive duration maps to LENGTH_LONG, and zero or negative to LENGTH_SHORT, so the
        // Toast constants themselves can be passed through unchanged.
        return Toast.makeText(context, text, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration, int gravity) {
        // A null context, null text or empty text shows nothing.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // A finishing activity gets no toast.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The application context is preferred, so the toast keeps no reference to the activity;
        // the given context is used only when it has none.
        Toast toast = makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration);
        // Only Gravity.CENTER changes the placement; 0 or any other gravity keeps the system's
        // default position.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // Cancelling the previous toast first means a quick series of calls leaves only the latest
        // text on screen.
        if (sLast != null) {
            sLast.cancel();
        }
        sLast = toast;
        toast.show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        show(context, text, duration, 0);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, 0, 0);
    }

    public static void show(Context context, int resId, int duration) {
        // The null check comes first because the string has to be resolved before show can check
        // the context.
        if (context != null) {
            show(context, context.getString(resId), duration, 0);
        }
    }

    public static void show(Context context, int resId) {
        show(context, resId, 0);
    }

    public static void showWithGravity(Context context, CharSequence text, int gravity) {
        show(context, text, 0, gravity);
    }

    public static void showResWithGravity(Context context, int resId, int gravity) {
        if (context != null) {
            show(context, context.getString(resId), 0, gravity);
        }
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId, 0);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text, 0, 0);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId, 0);
    }

    public static void showTipToast(Context context, CharSequence text) {
        show(context, text, 0, 0);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, 0, 0);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), 0, 0);
        }
    }

    public static void showToast(Context context, CharSequence text, int duration, int gravity) {
        show(context, text, duration, gravity);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration, 0);
    }

    public static void showFailToast(Context context, CharSequence text, int duration) {
        show(context, text, duration, 0);
    }

    public static void showToastOnActivity(Activity activity, CharSequence text, int duration) {
        if (activity != null && !activity.isFinishing()) {
            show(activity, text, duration, 0);
        }
    }

    /** Takes back the toast on screen. */
    public static void cancelAll(Context context) {
        // With no toast remembered, the call does nothing.
        if (sLast != null) {
            sLast.cancel();
            // The field is cleared after cancelling, so a later call does not cancel the same
            // toast again.
            sLast = null;
        }
    }
}
