package com.zaltatro.fanxing.allinone.common.login;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity.FxFollowBiP3Entity;

/**
 * A follow tapped while logged out is kept until the login ends; the page that asked for it then
 * replays it once.
 */
public final class FollowLoginHelper {
    private static String sPendingSource;
    private static long sPendingUserId;

    private FollowLoginHelper() {
    }

    /** Reports where a follow tap came from, and whether it replays one kept over a login. */
    public static void recordFollowSource(String source, boolean autoFollow, FxFollowBiP3Entity entity) {
        StatisticsReporter.onEvent("fx_follow_source", source, autoFollow ? 1 : 0);
    }

    public static void loginForFollow(String source, long userId) {
        sPendingSource = source;
        sPendingUserId = userId;
        startLogin();
    }

    public static void startLogin() {
        Context context = KGCommonApplication.getContext();
        Intent intent = new Intent(context, KgUserLoginAndRegActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True once for the pending follow of source and userId; a kept follow is dropped when the
     * viewer already follows (alreadyFollowed).
     */
    public static boolean consumePendingFollow(String source, long userId, boolean alreadyFollowed) {
        if (sPendingSource == null || !sPendingSource.equals(source) || sPendingUserId != userId) {
            return false;
        }
        sPendingSource = null;
        sPendingUserId = 0;
        return !alreadyFollowed;
    }
}
