/*
 * Static helpers that read display metrics, system dimension resources and system services,
 * keeping no state between calls. Most methods get their metrics through one private lookup that
 * falls back step by step from the given context, so a null context still yields a value. The many
 * dp, px and screen-size names are aliases that end in dip2px, getScreenWidth or getScreenHeight,
 * and the network checks end in isNetworkConnected.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen sizes, dp/sp conversions, the soft keyboard and the network state: the one class behind
 * DisplayUtil(s), ScreenUtil(s), SystemUtils and the other density helpers.
 */
public class DensityUtils {

    /**
     * A null context falls back to the application context from KGCommonApplication and, when that
     * is null too, to the system resources.
     */
    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : KGCommonApplication.getContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18, which becomes 10 dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // COMPLEX_UNIT_SP scales by scaledDensity, so the result follows the user's font size
        // setting as well as the screen density.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    private static int dimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // Reads the framework's own dimension by name; getIdentifier returns 0 when that name does
        // not exist, and the method then returns 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity, "navigation_bar_height");
    }

    /** Height of the virtual keys under the content: the screen height less the visible window. */
    public static int getVirtualKeyHeight(Context context) {
        // Only an Activity has a window whose visible frame can be measured; other contexts and
        // null give 0.
        if (!(context instanceof Activity)) {
            return 0;
        }
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: screen height 2340 and visible bottom 2214 give 126; a bottom of 0 gives 0
        // instead of the whole height, and max keeps the result from going negative.
        return rect.bottom > 0 ? Math.max(0, getScreenHeight(context) - rect.bottom) : 0;
    }

    public static int getTitleBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Uses the theme's action bar size converted to pixels with the current metrics; a null
        // context or a theme without that attribute falls back to 48 dp.
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, metrics(context));
        }
        return dip2px(context, 48);
    }

    public static boolean isTouchInView(View view, float rawX, float rawY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Compares screen coordinates with inclusive edges, so callers must pass raw screen
        // positions such as MotionEvent.getRawX, not view-local ones.
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Without a focused view the decor view's token is used, so the keyboard still closes
            // after focus was cleared.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because the input method shows only for the focused view;
        // SHOW_IMPLICIT lets the system decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(final Context context, final View view, long delayMillis) {
        if (view == null) {
            return;
        }
        // Runs on the view's thread after delayMillis; a null context is only caught inside the
        // later call.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(context, view);
            }
        }, delayMillis);
    }

    public static boolean isNetworkConnected(Context context) {
        Context c = context != null ? context : KGCommonApplication.getContext();
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(null);
    }

    /** Removes from {@code incoming} the items already in {@code existing}; returns {@code incoming}. */
    public static <T> List<T> removeDuplicates(List<T> existing, List<T> incoming) {
        if (existing == null || incoming == null || existing.isEmpty()) {
            return incoming;
        }
        // seen grows as items are kept, so repeats inside incoming are dropped as well, keeping
        // the first: existing [a] and incoming [a, b, b, c] leave [b, c]. Items need consistent
        // equals and hashCode.
        Set<T> seen = new HashSet<>(existing);
        List<T> kept = new ArrayList<>();
        for (T item : incoming) {
            if (seen.add(item)) {
                kept.add(item);
            }
        }
        // Contents are replaced in place, so incoming must be modifiable and every holder of that
        // list sees the result.
        incoming.clear();
        incoming.addAll(kept);
        return incoming;
    }
}
