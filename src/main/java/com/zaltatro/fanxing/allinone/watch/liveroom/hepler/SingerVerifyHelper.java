package com.zaltatro.fanxing.allinone.watch.liveroom.hepler;

import android.view.View;
import android.widget.ImageView;

import com.zaltatro.fanxing.allinone.watch.liveroom.entity.SingerExtEntity;

/**
 * Whether a user counts as a verified singer and which badge shows it.
 */
public final class SingerVerifyHelper {
    public static final int ICON_HIDDEN = -2;
    public static final int ICON_DEFAULT = -1;

    private SingerVerifyHelper() {
    }

    public static boolean isVerified(long singerId, int level, int duration) {
        return singerId != 0 && duration > 0 && SingerLevelHelper.isSupportedLevel(level);
    }

    public static boolean isVerifiedSinger(boolean official, SingerExtEntity ext) {
        return official && ext != null && ext.isSinger();
    }

    /**
     * True where the level system covers the level, so a badge also needs level 1 or more.
     */
    public static boolean isLevelEnabled(int level) {
        return SingerLevelHelper.isSupportedLevel(level);
    }

    public static boolean isLevelRequired(int level) {
        return isLevelEnabled(level);
    }

    /**
     * ICON_HIDDEN for a singer who is not official, ICON_DEFAULT for one without a known level,
     * else the level's icon.
     */
    public static int getSingerLevelIcon(boolean official, int level, boolean large) {
        if (!official) {
            return ICON_HIDDEN;
        }
        if (level <= 0 || level > SingerLevelHelper.getMaxLevel()) {
            return ICON_DEFAULT;
        }
        return SingerLevelHelper.getLevelIconRes(level, large);
    }

    /**
     * Shows the level icon of a star's singer level, else defaultRes when showDefault; hides the
     * view otherwise.
     */
    public static void bindIcon(ImageView view, boolean isStar, SingerExtEntity ext, boolean large, int defaultRes,
                                boolean showDefault) {
        if (view == null) {
            return;
        }
        int res = ext != null ? getSingerLevelIcon(isStar, ext.getLevel(), large) : ICON_DEFAULT;
        if (res == ICON_DEFAULT && showDefault) {
            res = defaultRes;
        }
        if (res < 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageResource(res);
            view.setVisibility(View.VISIBLE);
        }
    }
}
