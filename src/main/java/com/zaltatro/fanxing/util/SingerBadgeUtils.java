/*
 * Shows or hides the official-singer badge ImageView. showBadge only forwards to showSingerBadge.
 */
package com.zaltatro.fanxing.util;

import android.view.View;
import android.widget.ImageView;

import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing2.R;

/** The official-singer badge beside an anchor: shown for official singers with a singer level. */
public final class SingerBadgeUtils {
    private SingerBadgeUtils() {
    }

    public static void showSingerBadge(ImageView badge, boolean official, RewardModel.SingerExt ext) {
        // A null badge view is ignored, so callers can pass a row's optional view.
        if (badge == null) {
            return;
        }
        // All three must hold: official, ext present, and level above zero. For example, an
        // official singer with level 0 gets a GONE badge.
        if (official && ext != null && ext.getLevel() > 0) {
            badge.setImageResource(R.drawable.fx_official_singer_icon);
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public static void showBadge(ImageView badge, boolean official, RewardModel.SingerExt ext) {
        showSingerBadge(badge, official, ext);
    }
}
