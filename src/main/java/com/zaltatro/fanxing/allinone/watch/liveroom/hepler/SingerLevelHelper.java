package com.zaltatro.fanxing.allinone.watch.liveroom.hepler;

import android.util.Pair;

import com.zaltatro.fanxing2.R;

/**
 * Singer levels 1 to MAX_LEVEL, reached by heat: level n starts at LEVEL_HOT[n].
 */
public final class SingerLevelHelper {
    private static final int[] LEVEL_HOT = {0, 1000, 5000, 20000, 50000, 100000};
    private static final int MAX_LEVEL = LEVEL_HOT.length - 1;
    private static final int[] LEVEL_ICONS = {
            R.drawable.fx_singer_level_1, R.drawable.fx_singer_level_2, R.drawable.fx_singer_level_3,
            R.drawable.fx_singer_level_4, R.drawable.fx_singer_level_5};

    private SingerLevelHelper() {
    }

    public static int getMaxLevel() {
        return MAX_LEVEL;
    }

    /**
     * Level 0 (verified, no level yet) up to the top level.
     */
    public static boolean isSupportedLevel(int level) {
        return level >= 0 && level <= MAX_LEVEL;
    }

    /**
     * A level shows for a singer who is verified (duration above 0) and has reached level 1.
     */
    public static boolean isLevelVisible(long singerId, int level, int duration) {
        return singerId > 0 && duration > 0 && level > 0 && level <= MAX_LEVEL;
    }

    public static boolean shouldShowLevel(long singerId, int level, int duration) {
        return isLevelVisible(singerId, level, duration);
    }

    /**
     * first: percent of the way from this level to the next (0-100); second: heat still needed.
     * At or past the top level: 100 and 0.
     */
    public static Pair<Integer, Integer> getLevelProgress(int level, int hot) {
        if (level >= MAX_LEVEL) {
            return new Pair<>(100, 0);
        }
        int from = LEVEL_HOT[Math.max(level, 0)];
        int to = LEVEL_HOT[Math.max(level, 0) + 1];
        int gained = Math.min(Math.max(hot - from, 0), to - from);
        return new Pair<>(gained * 100 / (to - from), to - from - gained);
    }

    public static int getLevelIconRes(int level) {
        return LEVEL_ICONS[Math.min(Math.max(level, 1), MAX_LEVEL) - 1];
    }

    public static int getLevelIconRes(int level, boolean large) {
        return getLevelIconRes(level);
    }
}
