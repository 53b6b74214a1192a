package com.zaltatro.fanxing.allinone.common.login;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity.FxFollowBiP3Entity;

/**
 * A follow tapped while logged out is kept until the login ends; the page that asked for it then
 * replays it once.
 */
public final class FollowLoginHelper {
    private static String sPendingSource;
    private static long sPendingUserId;
    private static String sLastSource;
    private static boolean sLastAuto;

    private FollowLoginHelper() {
    }

    public static void recordFollowSource(String source, boolean autoFollow, FxFollowBiP3Entity entity) {
        sLastSource = source;
        sLastAuto = autoFollow;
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
