/*
 * Every overload ends in show(context, text, duration). The centred notice is the exception: it
 * repeats those steps and adds a gravity. Each toast is built on the application context rather
 * than the passed one, and is shown at once. Method names differ only in the default duration, the
 * argument order or a string resource id.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Shows short messages; each call returns its Toast so a screen can cancel it. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static Toast show(Context context, CharSequence text) {
        return show(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast show(Context context, CharSequence text, int duration) {
        // The context must not be null, because getApplicationContext is called on it before
        // anything else.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
        return toast;
    }

    public static Toast showToast(Context context, CharSequence text) {
        return show(context, text);
    }

    public static Toast showToast(Context context, CharSequence text, int duration) {
        return show(context, text, duration);
    }

    public static Toast showToast(Context context, boolean longDuration, CharSequence text) {
        // true picks LENGTH_LONG and false picks LENGTH_SHORT; the text comes last here, unlike
        // the other overloads.
        return show(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** A message shown in the middle of the screen. */
    public static Toast showNoticeToast(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Zero x and y offsets leave the toast exactly in the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    public static Toast showLongToast(Context context, CharSequence text) {
        return show(context, text, Toast.LENGTH_LONG);
    }

    public static Toast showToastById(Context context, int textId) {
        // The resource id is resolved to text through the passed context, then shown as a short
        // toast.
        return show(context, context.getString(textId));
    }
}
