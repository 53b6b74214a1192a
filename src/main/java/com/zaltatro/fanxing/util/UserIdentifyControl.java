package com.zaltatro.fanxing.util;

import android.widget.ImageView;

import com.zaltatro.fanxing.songsquare.entity.RewardModel;

/** Marks a user's identity on an avatar; for anchors, the official-singer badge. */
public final class UserIdentifyControl {
    private UserIdentifyControl() {
    }

    public static void showSingerIdentity(ImageView badge, boolean official, RewardModel.SingerExt ext) {
        SingerBadgeUtils.showSingerBadge(badge, official, ext);
    }
}
