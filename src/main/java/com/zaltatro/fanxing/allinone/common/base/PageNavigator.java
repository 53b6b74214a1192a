package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.global.GlobalUser;

import java.io.Serializable;

/**
 * Opens pages from the allinone screens: a user's or a star's space (the user space page), the
 * sign-in screen, and the dynamics pages, which are the larger app's: their intent (ACTION_DYNAMIC)
 * starts only when something on the device answers it.
 */
public class PageNavigator extends AppContextHolder {
    public static final String ACTION_DYNAMIC = "com.zaltatro.fanxing.action.OPEN_DYNAMIC";

    public static void openUserPage(Context context, long userId, int source) {
        Navigator.startUserProfile(context, userId, source, 0);
    }

    public static void openStarPage(Context context, long userId, int source) {
        Navigator.startUserProfile(context, userId, source, 0);
    }

    public static void startLogin(Context context) {
        if (context instanceof Activity) {
            GlobalUser.tryLogin((Activity) context);
        }
    }

    public static void openDynamicDetail(Context context, Object detail, Object starInfo, String source, boolean showLiveRoom) {
        Intent intent = new Intent(ACTION_DYNAMIC);
        putExtra(intent, "detail", detail);
        putExtra(intent, "starInfo", starInfo);
        intent.putExtra("source", source);
        intent.putExtra("showLiveRoom", showLiveRoom);
        start(context, intent);
    }

    public static void openDynamicVideoList(Context context, Object list, int position, String source, boolean showLiveRoom) {
        Intent intent = new Intent(ACTION_DYNAMIC);
        putExtra(intent, "list", list);
        intent.putExtra("position", position);
        intent.putExtra("source", source);
        intent.putExtra("showLiveRoom", showLiveRoom);
        start(context, intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }

    private static void start(Context context, Intent intent) {
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
