/*
 * Writes the viewer's follow-list and fans-list visibility flags into the fx_follow_setting
 * preferences. FollowSettingHelper reads the same keys, and both flags default to shown.
 */
package com.zaltatro.fanxing.allinone.watch.follow;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The viewer's own follow-list and fans-list visibility settings.
 */
public final class FollowSettingStore {
    private FollowSettingStore() {
    }

    private static SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("fx_follow_setting", Context.MODE_PRIVATE);
    }

    public static void setShowFollowList(boolean show) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        prefs().edit().putBoolean("show_follow_list", show).apply();
    }

    public static void setShowFansList(boolean show) {
        prefs().edit().putBoolean("show_fans_list", show).apply();
    }
}
