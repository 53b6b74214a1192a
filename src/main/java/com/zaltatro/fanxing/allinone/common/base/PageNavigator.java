package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/** The application context under this name (AppContextHolder). */
public class PageNavigator extends AppContextHolder {

    public static final String ACTION_STAR_PAGE = "com.zaltatro.fanxing.action.STAR_PAGE";
    public static final String ACTION_DYNAMIC_DETAIL = "com.zaltatro.fanxing.action.DYNAMIC_DETAIL";
    public static final String ACTION_DYNAMIC_VIDEO_LIST = "com.zaltatro.fanxing.action.DYNAMIC_VIDEO_LIST";

    /** The anchor's page (the larger app's), by the anchor's user id. */
    public static void openStarPage(Context context, long userId, int from) {
        open(context, new Intent(ACTION_STAR_PAGE).putExtra("userId", userId).putExtra("from", from));
    }

    /** A star's post (the larger app's page). */
    public static void openDynamicDetail(Context context, Serializable dynamic, Serializable starInfo, String source, boolean highlightLiveRoom) {
        open(context, new Intent(ACTION_DYNAMIC_DETAIL).putExtra("dynamic", dynamic).putExtra("starInfo", starInfo)
                .putExtra("source", source).putExtra("highlightLiveRoom", highlightLiveRoom));
    }

    /** A list of star video posts, opened at one of them (the larger app's page). */
    public static void openDynamicVideoList(Context context, ArrayList<? extends Serializable> items, int position, String source, boolean fromSearch) {
        open(context, new Intent(ACTION_DYNAMIC_VIDEO_LIST).putExtra("items", items).putExtra("position", position)
                .putExtra("source", source).putExtra("fromSearch", fromSearch));
    }

    private static void open(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // the larger app's page is not installed with this module
        }
    }

    /** Opens a user's space (the guest-space screen) for the user id, from the given source. */
    public static void openUserPage(Activity activity, long userId, int source) {
        if (activity == null || userId <= 0) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.zaltatro.fanxing.allinone.user.space.guest.InformationMyInfoActivity");
        intent.putExtra("target_user_id", userId);
        intent.putExtra("kan_info_source", source);
        activity.startActivity(intent);
    }

    public static void startLogin(Context context) {
        LoginHelper.startLogin(context);
    }
}
