/*
 * Shows in an ImageView the icon SingerVerifyHelper picks for an official singer's level, or hides
 * the view. showSingerIcon only forwards to setSingerIcon.
 */
package com.zaltatro.fanxing.util;

import android.view.View;
import android.widget.ImageView;

import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerVerifyHelper;
import com.zaltatro.fanxing.pro.imp.SingerExtEntity;

/**
 * The official-singer badge of a user row: the singer level's icon, hidden for other users.
 */
public final class SingerIconUtils {
    private SingerIconUtils() {
    }

    public static void setSingerIcon(ImageView view, boolean official, SingerExtEntity ext) {
        // A null ext counts as level 0. Non-official users get ICON_HIDDEN without asking the
        // helper.
        int icon = official ? SingerVerifyHelper.getSingerLevelIcon(true, ext == null ? 0 : ext.getLevel(), false)
                : SingerVerifyHelper.ICON_HIDDEN;
        // The hidden and default results both hide the view, so only a level-specific icon is
        // shown. The view must not be null.
        if (icon == SingerVerifyHelper.ICON_HIDDEN || icon == SingerVerifyHelper.ICON_DEFAULT) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(icon);
        }
    }

    public static void showSingerIcon(ImageView view, boolean official, SingerExtEntity ext) {
        setSingerIcon(view, official, ext);
    }
}
