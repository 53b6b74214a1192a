package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing2.R;

/**
 * Checks on the screen a user acts from. Once the server has refused a user's submission
 * (showSubmitNotAllowed), further submissions are refused here until the app restarts.
 */
public final class ContextUtil {
    private static boolean sSubmitRefused;

    private ContextUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** A context whose screen still lives (not finishing, not destroyed). */
    public static boolean isActive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static void showToast(Context context, int textId) {
        if (isActive(context)) {
            ToastUtil.show(context, context.getString(textId));
        }
    }

    public static void showFollowLimitTip(Activity activity) {
        showToast(activity, R.string.fx_follow_limit_tip);
    }

    /** The server no longer knows the login: says so and opens sign-in. */
    public static void showReLoginTips(Activity activity) {
        showToast(activity, R.string.fx_relogin_tip);
        if (isActive(activity)) {
            activity.startActivity(new Intent(activity, KgUserLoginAndRegActivity.class));
        }
    }

    public static void showNoNetworkToast(Context context) {
        ToastUtil.show(context, context.getString(R.string.fx_no_network));
    }

    /** A submission may go out from a living screen, with a network, by a user not refused. */
    public static boolean checkSubmitAllowed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (!isNetworkAvailable(activity)) {
            showNoNetworkToast(activity);
            return false;
        }
        if (sSubmitRefused) {
            showSubmitNotAllowed(activity);
            return false;
        }
        return true;
    }

    public static void showSubmitNotAllowed(Activity activity) {
        sSubmitRefused = true;
        if (activity != null && !activity.isFinishing()) {
            ToastUtil.show(activity, activity.getString(R.string.fx_submit_not_allowed));
        }
    }
}
