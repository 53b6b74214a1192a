package com.zaltatro.fanxing.allinone.watch.follow;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The viewer's own follow-list and fans-list visibility, cached where FollowSettingStore keeps
 * them; both are shown until the server says otherwise.
 */
public final class FollowSettingHelper {
    private FollowSettingHelper() {
    }

    private static SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("fx_follow_setting", Context.MODE_PRIVATE);
    }

    public static boolean isShowFollowList() {
        return prefs().getBoolean("show_follow_list", true);
    }

    public static boolean isShowFansList() {
        return prefs().getBoolean("show_fans_list", true);
    }

    public static void setShowFollowList(boolean show) {
        FollowSettingStore.setShowFollowList(show);
    }

    public static void setShowFansList(boolean show) {
        FollowSettingStore.setShowFansList(show);
    }
}
